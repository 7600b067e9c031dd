/*
 * Soccer substitution event with a player coming in and one going out, each given a shirt number
 * from the "shirtnumbers" object. getPlayers returns both only when both were built.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.internal.interfaces.ISRPlayerAwareEvent;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SREventSoccerSubstitution extends SREventSoccer implements ISRPlayerAwareEvent {
    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(SREventSoccerSubstitution.class);

    protected SRPlayer playerIn;
    protected SRPlayer playerOut;

    public SREventSoccerSubstitution(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);

        try {
            // The incoming player goes through SRModelFactory with the match's sport, while the
            // outgoing one is built directly as SRPlayerSoccer; match must be non-null here.
            playerIn = SRModelFactory.parsePlayer(
                    jsonData.getJSONObject("playerin"), match.sportId, null);
            playerOut = new SRPlayerSoccer(jsonData.getJSONObject("playerout"));

            // "playerin", "playerout" and "shirtnumbers" are all required; the first missing one
            // throws, leaving later fields unset. Missing "in" or "out" numbers give 0.
            JSONObject shirtNumbersJson = jsonData.getJSONObject("shirtnumbers");

            playerIn.setShirtNumber(shirtNumbersJson.optInt("in"));
            playerOut.setShirtNumber(shirtNumbersJson.optInt("out"));
        } catch (JSONException e) {
            logger.error("Error while parsing SREventSoccerBallCoordinate. Details: {}", e.getMessage());
        }

    }

    /**
     * @return the playerIn
     */
    public SRPlayer getPlayerIn() {
        return this.playerIn;
    }

    /**
     * @return the playerOut
     */
    public SRPlayer getPlayerOut() {
        return this.playerOut;
    }

    @Override
    public SRPlayer[] getPlayers() {
        return (playerIn != null && playerOut != null) ? new SRPlayer[]{playerIn,playerOut} : null;
    }

}
