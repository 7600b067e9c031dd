package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRPlayerRole;
import ag.sportradar.sdk.models.SRPlayerStatistics;
import ag.sportradar.sdk.responses.SRPlayerFactsResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles the request for player facts.
 */
public class SRPlayerFactsRequest extends SRFishnetRequest<SRPlayerFactsResponse> {
    private static final Logger logger = LoggerFactory.getLogger(SRPlayerFactsRequest.class);
    private SRPlayerFactsResponse requestResponse;

    private int playerId;

    /**
     * Creates a player facts request.
     *
     * @param playerId the player id.
     */
    public SRPlayerFactsRequest(int playerId) {
        super();
        this.playerId = playerId;
    }

    /**
     * Parses the json response and creates an SRPlayerFactsResponse object.
     *
     * @param response the json response.
     */
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            List<SRPlayerRole> playerRoles = null;
            SRPlayerStatistics playerStatistics = null;

            SRPlayer player = null;

            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);

                // The sport stays unknown when no role has a team, and the statistics and player
                // are then parsed with SPORT_UNKNOWN.
                SRConstSports sportId = SRConstSports.SPORT_UNKNOWN;

                // parse player roles
                playerRoles = new ArrayList<SRPlayerRole>();

                // The roles array is read first because the sport id found there is needed by the
                // statistics and player parsing below.
                JSONArray rolesJson = data.getJSONArray("roles");
                for (int j = 0; j < rolesJson.length(); j++) {
                    JSONObject roleJson = rolesJson.getJSONObject(j);
                    SRPlayerRole role = new SRPlayerRole(roleJson);

                    // take the sport id from the first role that has a team
                    if (role.getTeam() != null && sportId == SRConstSports.SPORT_UNKNOWN) {
                        sportId = role.getTeam().getSportId();
                    }

                    playerRoles.add(role);
                }

                // parse player statistics
                playerStatistics = new SRPlayerStatistics(data, sportId);

                // The player is optional; without it the response holds a null player.
                if (data.has("player")) {
                    player = SRModelFactory.parsePlayer(data.getJSONObject("player"), sportId, null);
                }
            } catch (JSONException e) {
                logger.error("Exception in SRPlayerFactsRequest for player {}. Details: {}", this.playerId, e.getMessage());
            }
            requestResponse = new SRPlayerFactsResponse(player, playerRoles, playerStatistics);
        }
    }

    /**
     * Returns the player facts response object.
     *
     * @return Returns the player facts response object.
     */
    public SRPlayerFactsResponse getResponse() {
        return requestResponse;
    }

    /**
     * Returns the url path for this request.
     *
     * @return Returns the url path for this request.
     */
    public String getUrlPath() {
        return "stats_player_facts/" + this.playerId;
    }

    /**
     * Returns the name of the main identifier used by this request.
     *
     * @return Returns the name of the main identifier used by this request.
     */
    public String getMainIdent() {
        return "player";
    }

    /**
     * Returns the name of the sub identifier used by this request.
     *
     * @return Returns the name of the sub identifier used by this request.
     */
    public String getSubIdent() {
        return "stats_player_facts";
    }

    /**
     * Returns the id of the main or sub identifier for this request.
     *
     * @return Returns the id of the main or sub identifier for this request.
     */
    public int getContentId() {
        return this.playerId;
    }
}
