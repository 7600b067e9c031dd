/*
 * Fetches a team's squad and returns its players in an SRTeamSquadResponse. parseResponse first
 * collects each player's roles from the "roles" object into a map keyed by player id, then parses
 * the "players" array, handing each player the roles found under its "_id". The team's "_sid"
 * selects a cached SRSport whose sport id is passed to every player. Roles must be gathered before
 * players, because each player receives its role list at the moment it is parsed.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRPlayerRole;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.responses.SRTeamSquadResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRTeamSquadRequest extends SRFishnetRequest<SRTeamSquadResponse> {
    private static final Logger logger = LoggerFactory.getLogger(SRTeamSquadRequest.class);

    private SRTeamSquadResponse requestResponse;

    private int teamUid = 0;

    public SRTeamSquadRequest(int teamUid) {
        this.teamUid = teamUid;
    }

    @Override
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            List<SRPlayer> players = new ArrayList<>();
            try {
                // A data value that is a JSONArray rather than an object is treated as a squad
                // with no players, and the method returns early.
                if (mDoc.get(Constants.jsonData) instanceof JSONArray) {
                    requestResponse = new SRTeamSquadResponse<>(players);
                    return;
                }

                JSONObject data = mDoc.getJSONObject(Constants.jsonData);
                JSONObject team = data.getJSONObject("team");

                SRSport sport = SRCacheManager.getInstance().get(SRSport.class, team.getInt("_sid"));

                // Parse roles
                Map<Integer, List<SRPlayerRole>> rolesMap = new HashMap<>();
                if (data.has("roles")) {
                    JSONObject rolesJson = data.getJSONObject("roles");
                    // Each key of "roles" is a player id held as a string; names().getInt converts
                    // it, e.g. "1234" to 1234, and String.valueOf turns it back to fetch that
                    // player's role array.
                    for (int i = 0; i < rolesJson.length(); i++) {
                        int playerId = rolesJson.names().getInt(i);
                        JSONArray playerRolesJson = rolesJson.getJSONArray(String.valueOf(playerId));
                        List<SRPlayerRole> roles = new ArrayList<>();
                        for (int j = 0; j < playerRolesJson.length(); j++) {
                            roles.add(new SRPlayerRole(playerRolesJson.getJSONObject(j)));
                        }

                        rolesMap.put(playerId, roles);
                    }
                }

                if (data.has("players")) {
                    JSONArray playersJson = data.getJSONArray("players");
                    for (int i = 0; i < playersJson.length(); i++) {
                        JSONObject playerJson = playersJson.getJSONObject(i);
                        int playerId = playerJson.getInt("_id");

                        // A player with no entry in "roles" gets null from the map, not an empty
                        // list.
                        SRPlayer player = SRModelFactory.parsePlayer(playerJson, sport.getSportId(), rolesMap.get(playerId));
                        players.add(player);
                    }
                }
            } catch (JSONException e) {
                logger.error("Exception in SRTeamSquadRequest for team {}. Details: {}", teamUid, e.getMessage());
            }
            requestResponse = new SRTeamSquadResponse<>(players);
        }
    }

    @Override
    public SRTeamSquadResponse getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        // For teamUid 42 this gives "stats_team_squad/42".
        return "stats_team_squad/" + this.teamUid;
    }

    @Override
    public String getMainIdent() {
        return "team";
    }

    @Override
    public String getSubIdent() {
        return "stats_team_squad";
    }

    @Override
    public int getContentId() {
        return teamUid;
    }
}
