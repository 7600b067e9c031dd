/*
 * Steal event that reuses SREventPlayer parsing but reads the player from the "lost" key.
 */
package ag.sportradar.sdk.models;

import org.json.JSONObject;

public class SREventPlayerSteal extends SREventPlayer {

    public SREventPlayerSteal(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);
    }

    @Override
    protected String getJsonProperty() {
        return "lost";
    }
}
