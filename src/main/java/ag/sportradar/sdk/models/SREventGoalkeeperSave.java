/*
 * Goalkeeper save event: the SREventPlayer constructor reads the player from the "player" key,
 * then this constructor adds the goalkeeper from "keeper". Both players are built by
 * SRModelFactory.parsePlayer with the match's sport.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.internal.common.SRModelFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SREventGoalkeeperSave extends SREventPlayer {
    private static final Logger logger = LoggerFactory.getLogger(SREventGoalkeeperSave.class);

    protected SRPlayer goalkeeper;

    public SREventGoalkeeperSave(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);

        try {
            String jsonProperty = "keeper";
            // The keeper is parsed only when its object has an "_id"; match.sportId is read
            // without a null check, so match must be non-null here.
            if (jsonData.has(jsonProperty) && jsonData.getJSONObject(jsonProperty).has("_id")) {
                goalkeeper = SRModelFactory.parsePlayer(
                        jsonData.getJSONObject(jsonProperty), match.sportId, null);
            }
        } catch (JSONException e) {
            logger.error("Error while parsing SREventGoalkeeperSave. Details: {}", e.getMessage());
        }
    }

    /**
     * @return the goalkeeper
     */
    public SRPlayer getGoalkeeper() {
        return this.goalkeeper;
    }

    @Override
    public SRPlayer[] getPlayers() {
        // Returns null, not a one-element array, unless both player and goalkeeper were parsed.
        return (player != null && goalkeeper != null) ? new SRPlayer[]{player,goalkeeper} : null;
    }
}
