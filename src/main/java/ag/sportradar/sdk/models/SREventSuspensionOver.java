/*
 * Marks the end of a suspension, keeping the event's team as the suspended team and reading an
 * identifier from params; malformed JSON is logged, not thrown.
 */
package ag.sportradar.sdk.models;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SREventSuspensionOver extends SREvent {

    private static final Logger logger = LoggerFactory.getLogger(SREventSuspensionOver.class);

    /**
     * Field initializers run after the superclass constructor, so this captures the inherited team
     * as that constructor left it.
     */
    protected SRTeamBase suspendedTeam = team;
    private String suspensionIdent;

    public SREventSuspensionOver(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);

        if (jsonData.has("params")) {
            try {
                suspensionIdent = jsonData.getJSONObject("params").getString("2");
            } catch (JSONException e) {
                logger.error("Invalid JSON structure, details: {}", e.getMessage());
            }
        }
    }

    public SRTeamBase getSuspendedTeam() {
        return suspendedTeam;
    }

    String getSuspensionIdent() {
        return suspensionIdent;
    }
}
