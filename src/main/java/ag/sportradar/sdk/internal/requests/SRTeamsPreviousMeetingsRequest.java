/*
 * Fetches the recent head-to-head matches between two teams. parseResponse reads the "matches"
 * array, looks up each match's sport in SRCacheManager by "_sid", parses its tournament from the
 * "tournaments" object by "_tid", and adds the parsed match to the list wrapped in an
 * SRMatchesResponse. The URL carries both team ids, while getContentId reports only the first.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.responses.SRMatchesResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRTeamsPreviousMeetingsRequest extends SRFishnetRequest<SRMatchesResponse> {
    private static final Logger logger = LoggerFactory.getLogger(SRTeamsPreviousMeetingsRequest.class);

    private SRMatchesResponse requestResponse;

    private int team1UId = 0;
    private int team2UId = 0;

    public SRTeamsPreviousMeetingsRequest(int team1Uid, int team2UId) {
        this.team1UId = team1Uid;
        this.team2UId = team2UId;
    }

    @Override
    public void parseResponse(JSONObject response) {
        List<SRMatchBase> meetings = new ArrayList<>();
        // If either id is 0, an empty list is returned at once and parseResponseBase is never
        // called.
        if (team1UId == 0 || team2UId == 0) {
            requestResponse = new SRMatchesResponse<>(meetings);
            return;
        }

        if (super.parseResponseBase(response)) {

            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);

                if (!data.has("matches")) {
                    requestResponse = new SRMatchesResponse<>(meetings);
                    return;
                }

                JSONArray matchList = data.getJSONArray("matches");
                // When "matches" is present, "tournaments" is required; without it getJSONObject
                // throws and the response holds an empty list.
                JSONObject tournaments = data.getJSONObject("tournaments");

                for (int i = 0; i < matchList.length(); i++) {
                    JSONObject mJson = matchList.getJSONObject(i);
                    String tournamentId = mJson.getString("_tid");
                    // A missing "_sid" becomes 0 before the cache lookup.
                    int sportId = mJson.optInt("_sid");

                    SRSport cachedSport = SRCacheManager.getInstance().get(SRSport.class, sportId);

                    // Matches and their tournaments are parsed with a null category.
                    SRTournamentBase t = SRModelFactory.parseTournament(tournaments.getJSONObject(tournamentId), cachedSport, null);
                    meetings.add(SRModelFactory.parseMatch(mJson, mDob, cachedSport, null, t));
                }
            } catch (JSONException e) {
                // A failure on any match keeps the matches parsed before it and drops the rest.
                logger.error("Exception in SRTeamsPreviousMeetingsRequest for teams {}/{}. Details: {}", team1UId, team2UId, e.getMessage());
            }

            requestResponse = new SRMatchesResponse<>(meetings);
        }
    }

    @Override
    public SRMatchesResponse getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        // For teams 3 and 5 this gives "stats_team_versusrecent/3/5"; swapping the constructor
        // arguments swaps the ids in the path.
        return "stats_team_versusrecent/" + this.team1UId + "/" + this.team2UId;
    }

    @Override
    public String getMainIdent() {
        return "team";
    }

    @Override
    public String getSubIdent() {
        return "stats_team_versusrecent";
    }

    @Override
    public int getContentId() {
        return team1UId;
    }
}
