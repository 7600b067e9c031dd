/*
 * Builds a suspension event from a JSON event on top of the base event parsing, adding the
 * suspended team, length in minutes, an optional player and an identifier from params. JSON errors
 * are logged, not thrown, so fields read before the failure stay set.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.common.SRModelFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SREventSuspension extends SREvent {

    private static final Logger logger = LoggerFactory.getLogger(SREventSuspension.class);

	protected SRTeamBase suspendedTeam;
    protected int suspensionDuration;
    protected SRPlayer suspendedPlayer;
    private String suspensionIdent;

    public SREventSuspension(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);

        try {
            suspendedTeam = super.getTeam();
            // Yields 0 when "minutes" is missing or not numeric.
            suspensionDuration = jsonData.optInt("minutes");

            // A player is parsed only when a "player" object has a non-empty name; without a match
            // the sport falls back to unknown.
            if (jsonData.optJSONObject("player") != null && !jsonData.optJSONObject("player").optString("name", "").isEmpty()) {
                SRConstSports sports = match != null ? match.sportId : SRConstSports.SPORT_UNKNOWN;
                suspendedPlayer = SRModelFactory.parsePlayer(jsonData.getJSONObject("player"), sports, null);
            }

            if (jsonData.has("params")) {
                suspensionIdent = jsonData.getJSONObject("params").getString("2");
            }
        } catch (JSONException e) {
            logger.error("Invalid JSON structure, details: {}", e.getMessage());
        }
    }

    public SRTeamBase getSuspendedTeam() {
        return suspendedTeam;
    }

    public SRPlayer getSuspendedPlayer() {
        return suspendedPlayer;
    }

    public int getSuspensionDuration() {
        return suspensionDuration;
    }

    String getSuspensionIdent() {
        return suspensionIdent;
    }
}
