/*
 * Penalty shot event parsed from JSON: shot number, scorer and whether the shot status was "goal".
 * The score after the shot is not read from JSON; it is set only through the package-private
 * setResult.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.common.SRModelFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SREventPenaltyShot extends SREvent {
    private static final Logger logger = LoggerFactory.getLogger(SREventPenaltyShot.class);

    protected boolean goalScored;
    protected int number;
    protected SRPlayer scorer;
    protected SRMatchScore result;

    public SREventPenaltyShot(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);

        try {
            // The number arrives as a string and is converted with Integer.parseInt; a non-numeric
            // value throws NumberFormatException, which the JSONException catch does not handle.
            if (jsonData.has("number") && !jsonData.isNull("number")) {
                String numberString = jsonData.getString("number");
                this.number = Integer.parseInt(numberString);
            }

            if (jsonData.has("scorer")) {
                // optJSONObject returns null for a non-object value, so a scorer of the wrong type
                // is skipped instead of throwing.
                JSONObject scorerObject = jsonData.optJSONObject("scorer");
                if(scorerObject != null) {
                    scorer = SRModelFactory.parsePlayer(scorerObject,
                            match!=null?match.sportId:SRConstSports.SPORT_UNKNOWN,null);
                }
            }

            if (jsonData.has("status") && !jsonData.isNull("status")) {
                String status = jsonData.getString("status");
                // Any status other than exactly "goal", such as "miss", leaves goalScored false; a
                // missing status also leaves it false.
                this.goalScored = status.equals("goal");
            }
        } catch (JSONException e) {
            logger.error("Error while parsing SREventPenaltyShot from json. Details: {}", e.getMessage());
        }
    }

    /**
     * @return the number
     */
    public int getNumber() {
        // 0 when "number" was absent or null.
        return this.number;
    }

    /**
     * @return true if goal was scored
     */
    public boolean isGoalScored() {
        return this.goalScored;
    }

    /**
     * @return the scorer
     */
    public SRPlayer getScorer() {
        return scorer;
    }


    /**
     * @return the current score
     */
    public SRMatchScore getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    void setResult(SRMatchScore result) {
        this.result = result;
    }
}
