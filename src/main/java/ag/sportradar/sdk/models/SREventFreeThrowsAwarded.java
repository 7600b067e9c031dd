/*
 * Event that adds the number of free throws awarded, read from "awarded"; the count is 0 when that
 * key is absent.
 */
package ag.sportradar.sdk.models;

import org.json.JSONObject;

public class SREventFreeThrowsAwarded extends SREvent {

    public SREventFreeThrowsAwarded(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);
        this.awarded = jsonData.optInt("awarded");
    }

    public int getAwarded() {
        return awarded;
    }

    protected int awarded;
}
