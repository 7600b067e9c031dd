/*
 * Blocked shot event: SREventPlayer reads the player from "player", and this constructor adds the
 * blocking player from "blocked" when that object carries an "_id".
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.internal.common.SRModelFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SREventShotBlocked extends SREventPlayer {
    private static final Logger logger = LoggerFactory.getLogger(SREventShotBlocked.class);

    protected SRPlayer blocker;

    public SREventShotBlocked(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);

        try {
            String jsonProperty = "blocked";
            // match.sportId is read without a null check, so match must be non-null when "blocked"
            // is present.
            if (jsonData.has(jsonProperty) && jsonData.getJSONObject(jsonProperty).has("_id")) {
                blocker = SRModelFactory.parsePlayer(
                        jsonData.getJSONObject(jsonProperty), match.sportId, null);
            }
        } catch (JSONException e) {
            logger.error("Error while parsing SREventGoalkeeperSave. Details: {}", e.getMessage());
        }
    }

    /**
     * @return the blocker
     */
    public SRPlayer getBlocker() {
        return this.blocker;
    }

    @Override
    public SRPlayer[] getPlayers() {
        // Returns null unless both player and blocker were parsed, even if one of them is set.
        return (player != null && blocker != null) ? new SRPlayer[]{player, blocker} : null;
    }

}
