package ag.sportradar.sdk.models;

import org.json.JSONObject;

/**
 * Match score.
 */
public class SRMatchScore extends SRObject {

    private static final long serialVersionUID = 1L;

    /**
     * Score by team1.
     */
    protected float team1;

    /**
     * Score by team2.
     */
    protected float team2;

    public SRMatchScore(JSONObject jsonData) {
        // -1 marks a missing score, whether the node is null or lacks home or away. Scores are
        // float so that fractional values survive.
        this.team1 = jsonData == null ? -1f : (float) jsonData.optDouble("home", -1);
        this.team2 = jsonData == null ? -1f : (float) jsonData.optDouble("away", -1);
    }

    SRMatchScore(float team1, float team2) {
        this.team1 = team1;
        this.team2 = team2;
    }

    /**
     * Gets score by team1.
     *
     * @return Score by team1.
     */
    public float getTeam1() {
        return team1;
    }

    /**
     * Gets score by team2.
     *
     * @return Score by team2.
     */
    public float getTeam2() {
        return team2;
    }

    /**
     * Gets score by team1 (discarding floating part).
     *
     * @return Score by team1 (discarding floating part).
     */
    public int getTeam1Int() {
        // The cast truncates toward zero. For example, 2.5 becomes 2 and the -1 marker stays -1.
        return (int) team1;
    }

    /**
     * Gets score by team2 (discarding floating part).
     *
     * @return Score by team2 (discarding floating part).
     */
    public int getTeam2Int() {
        return (int) team2;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            final SRMatchScore that = (SRMatchScore) o;
            // Float.compare treats NaN as equal to itself and separates 0.0 from -0.0.
            if (Float.compare(that.team1, team1) != 0) {
                result = false;
            } else if (Float.compare(that.team2, team2) != 0) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // 0.0 and -0.0 both hash to 0, which matches the != comparison used here.
        int result = (team1 != +0.0f ? Float.floatToIntBits(team1) : 0);
        result = 31 * result + (team2 != +0.0f ? Float.floatToIntBits(team2) : 0);
        return result;
    }
}
