/*
 * Fetches general information about one team and assembles it into an SRTeamInfoResponse. After
 * parseResponseBase accepts the response, parseResponse reads the data object in a fixed order:
 * team, optional jerseys, tournaments, then optional stadium and manager. Tournaments get their
 * sport from SRCacheManager by each entry's "_sid", while team, stadium and manager are parsed
 * with SPORT_UNKNOWN. The URL path, identifiers and content id all derive from teamUid.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRStadium;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTeamJerseys;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.responses.SRTeamInfoResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRTeamInfoRequest extends SRFishnetRequest<SRTeamInfoResponse> {
    private static final Logger logger = LoggerFactory.getLogger(SRTeamInfoRequest.class);

    private SRTeamInfoResponse requestResponse;

    private int teamUid = 0;

    public SRTeamInfoRequest(int teamUid) {
        this.teamUid = teamUid;
    }

    @Override
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            // These start null or empty so that whatever was parsed before a JSONException still
            // reaches the response.
            SRTeamBase team = null;
            SRTeamJerseys teamJerseys = null;
            SRStadium stadium = null;
            SRPlayer manager = null;
            List<SRTournamentBase> tournaments = new ArrayList<>();

            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);

                team = SRModelFactory.parseTeam(data.getJSONObject("team"), SRConstSports.SPORT_UNKNOWN);
                // Jerseys are built from the whole data object, not a nested one; the "homejersey"
                // key only decides whether to build them.
                if (data.has("homejersey")) {
                    teamJerseys = new SRTeamJerseys(data);
                }

                // "tournaments" is required: if it is missing, getJSONArray throws and the catch
                // logs it, so stadium and manager are never read even when present and stay null
                // beside an already parsed team.
                JSONArray tournamentsJson = data.getJSONArray("tournaments");
                for (int i = 0; i < tournamentsJson.length(); i++) {
                    JSONObject tournamentJson = tournamentsJson.getJSONObject(i);

                    SRSport sport = SRCacheManager.getInstance().get(SRSport.class, tournamentJson.getInt("_sid"));
                    // Tournaments are parsed with a null category.
                    SRTournamentBase tournament = SRModelFactory.parseTournament(tournamentJson, sport, null);
                    tournaments.add(tournament);
                }

                if (data.has("stadium")) {
                    stadium = new SRStadium(data.getJSONObject("stadium"), SRConstSports.SPORT_UNKNOWN);
                }
                if (data.has("manager")) {
                    manager = SRModelFactory.parsePlayer(data.getJSONObject("manager"), SRConstSports.SPORT_UNKNOWN, null);
                }
            } catch (JSONException e) {
                logger.error("Exception in SRTeamInfoRequest for team {}. Details: {}", teamUid, e.getMessage());
            }
            requestResponse = new SRTeamInfoResponse(team, manager, teamJerseys, stadium, tournaments);
        }
    }

    @Override
    public SRTeamInfoResponse getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        // For teamUid 42 this gives "stats_team_info/42".
        return "stats_team_info/" + this.teamUid;
    }

    @Override
    public String getMainIdent() {
        return "team";
    }

    @Override
    public String getSubIdent() {
        return "stats_team_info";
    }

    @Override
    public int getContentId() {
        return teamUid;
    }
}
