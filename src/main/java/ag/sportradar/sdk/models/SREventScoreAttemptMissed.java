/*
 * Missed scoring attempt event that records how many points the attempt was worth.
 */
package ag.sportradar.sdk.models;

import org.json.JSONObject;

public class SREventScoreAttemptMissed extends SREvent {
    private static final long serialVersionUID = 1L;

    protected int points;

    public SREventScoreAttemptMissed(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);

        // Defaults to 1 when "points" is absent or not a number.
        this.points = jsonData.optInt("points", 1);
    }

    /**
     * @return the points
     */
    public int getPoints() {
        return this.points;
    }
}
