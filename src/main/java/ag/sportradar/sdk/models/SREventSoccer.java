/*
 * Base for soccer events: reads an optional player, when its object has an "_id", and the injury
 * time, and exposes the player through getPlayers. The soccer card, corner, substitution and other
 * soccer events in this package extend it.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.internal.interfaces.ISRPlayerAwareEvent;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SREventSoccer extends SREvent implements ISRPlayerAwareEvent {
    private static final long serialVersionUID = 1L;
    private final static Logger logger = LoggerFactory.getLogger(SREventSoccer.class);

    protected SRPlayer player;
    protected int injuryTime;

    public SREventSoccer(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);

        try {
            // If "player" exists but is not a JSON object, getJSONObject throws and injuryTime is
            // skipped, staying 0.
            if (jsonData.has("player") && jsonData.getJSONObject("player").has("_id")) {
                player = SRModelFactory.parsePlayer(
                        jsonData.getJSONObject("player"),match.sportId, null);
            }
            // optInt gives 0 when "injurytime" is missing.
            this.injuryTime = jsonData.optInt("injurytime");

        } catch (JSONException e) {
            logger.error("Error while parsing SREventSoccer. Details: {}", e.getMessage());
        }

    }

    public int getInjuryTime() {
        return injuryTime;
    }

    public SRPlayer getPlayer() {
        return this.player;
    }

    @Override
    public SRPlayer[] getPlayers() {
        return player != null ? new SRPlayer[]{player} : null;
    }
}
