/*
 * Event for a cancelled goal that adds a reason text and a reason id, read from "reason" and
 * "reasonid". The id is -1 when its key is absent or not numeric.
 */
package ag.sportradar.sdk.models;

import org.json.JSONObject;

public class SREventGoalCanceled extends SREvent {
    private static final long serialVersionUID = 1L;

    public SREventGoalCanceled(final JSONObject jsonData, final SRMatchBase match) {
        super(jsonData, match);

        this.reason = jsonData.optString("reason");
        this.reasonId = jsonData.optInt("reasonid", -1);
    }

    public String getReason() {
        return this.reason;
    }

    public int getReasonId() {
        return this.reasonId;
    }

    protected String reason;
    protected int reasonId;
}
