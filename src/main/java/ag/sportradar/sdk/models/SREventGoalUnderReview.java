/*
 * Goal-under-review event that adds one reason string taken from the event JSON.
 */
package ag.sportradar.sdk.models;

import org.json.JSONObject;

public class SREventGoalUnderReview extends SREvent {
    private static final long serialVersionUID = 1L;

    protected String reason;

    public SREventGoalUnderReview(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);

        // optString gives an empty string rather than null when "reason" is missing.
        this.reason = jsonData.optString("reason");
    }

    /**
     * @return the reason
     */
    public String getReason() {
        return this.reason;
    }
}
