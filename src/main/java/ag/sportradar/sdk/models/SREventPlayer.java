/*
 * Base for events tied to one player: the constructor reads the player object under the key from
 * getJsonProperty, and getPlayers exposes it as an array. Subclasses change the key by overriding
 * getJsonProperty or add players of their own.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.internal.interfaces.ISRPlayerAwareEvent;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SREventPlayer extends SREvent implements ISRPlayerAwareEvent {
    private final static Logger logger = LoggerFactory.getLogger(SREventPlayer.class);

    protected SRPlayer player;

    public SREventPlayer(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);

        try {
            // getJsonProperty is called from this constructor before subclass fields are
            // initialized, so overrides must not depend on instance state.
            String jsonProperty = getJsonProperty();
            if (jsonData.has(jsonProperty) && jsonData.getJSONObject(jsonProperty).has("_id")) {
                player = SRModelFactory.parsePlayer(
                        jsonData.getJSONObject(jsonProperty), match.sportId, null);
            }
        } catch (JSONException e) {
            logger.error("Error while parsing SREventPlayer. Details: {}", e.getMessage());
        }
    }

    public SRPlayer getPlayer() {
        return this.player;
    }

    @Override
    public SRPlayer[] getPlayers() {
        // Null rather than an empty array when no player was parsed.
        return player != null ? new SRPlayer[]{player} : null;
    }

    protected String getJsonProperty() {
        return "player";
    }
}
