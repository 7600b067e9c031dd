/*
 * Fetches a team's last or next matches; lastMatches switches the URL path and all three
 * identifiers between the "lastx" and "nextx" forms. parseResponse reads the data's "matches"
 * array and "tournaments" object, resolves each match's sport and category from SRCacheManager,
 * parses its tournament and then the match, and stores the list as an SRMatchesResponse.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRCategory;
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

public class SRTeamMatchesRequest extends SRFishnetRequest<SRMatchesResponse> {
    private static final Logger logger = LoggerFactory.getLogger(SRTeamMatchesRequest.class);

    private SRMatchesResponse requestResponse;

    private int teamUId;
    private boolean lastMatches;

    public SRTeamMatchesRequest(int teamUId, boolean lastMatches) {
        this.teamUId = teamUId;
        this.lastMatches = lastMatches;
    }

    @Override
    public void parseResponse(JSONObject response) {
        List<SRMatchBase> matches = new ArrayList<>();
        // A teamUId of 0 yields an empty list without calling parseResponseBase, so the base
        // parsing never runs for it.
        if (teamUId == 0) {
            requestResponse = new SRMatchesResponse<>(matches);
            return;
        }

        if (super.parseResponseBase(response)) {
            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);

                if (!data.has("matches")) {
                    requestResponse = new SRMatchesResponse<>(matches);
                    return;
                }
                SRCacheManager cacheManager = SRCacheManager.getInstance();
                JSONArray matchList = data.getJSONArray("matches");
                // data.get throws if "tournaments" is absent, and the catch turns that into an
                // empty list. If it is present but not an object, the loop is skipped and the list
                // is again empty.
                JSONObject tournaments = data.get("tournaments") instanceof JSONObject ? data.getJSONObject("tournaments") : null;

                if (tournaments != null) {
                    for (int i = 0; i < matchList.length(); i++) {
                        JSONObject mJson = matchList.getJSONObject(i);

                        // A missing "_sid" or "_rcid" falls back to -1 before the cache lookups.
                        SRConstSports sportId = SRConstSports.parse(mJson.optInt("_sid", -1));
                        SRSport sport = cacheManager.get(SRSport.class, sportId);

                        SRCategory category = cacheManager.get(SRCategory.class, mJson.optInt("_rcid", -1));
                        // "_tid" must name a key of the tournaments object; if it does not,
                        // getJSONObject throws and only the matches parsed so far are returned.
                        String tournamentId = mJson.getString("_tid");
                        SRTournamentBase tournament = SRModelFactory.parseTournament(tournaments.getJSONObject(tournamentId), sport, category);

                        // With a cached sport, the match gets the full overload with category,
                        // tournament and two flags. Without one, only the parsed sport id is
                        // passed and the tournament parsed above goes unused.
                        if (sport != null) {
                            matches.add(SRModelFactory.parseMatch(mJson, mDob, sport, category, tournament, true, false));
                        } else {
                            matches.add(SRModelFactory.parseMatch(mJson, mDob, sportId));
                        }
                    }
                }
            } catch (JSONException e) {
                logger.error("Error while parsing last/next matches response for team {}. Details: {}", teamUId, e.getMessage());
            }

            requestResponse = new SRMatchesResponse<>(matches);
        }
    }

    @Override
    public SRMatchesResponse getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        // For teamUId 7 this gives "stats_team_lastx/7" when lastMatches is true and
        // "stats_team_nextx/7" otherwise.
        return lastMatches ? ("stats_team_lastx/" + teamUId) : ("stats_team_nextx/" + teamUId);
    }

    @Override
    public String getMainIdent() {
        return "team";
    }

    @Override
    public String getSubIdent() {
        return lastMatches ? "stats_team_lastx" : "stats_team_nextx";
    }

    @Override
    public String getDataTrafficIdent() {
        return lastMatches ? "stats_team_lastx" : "stats_team_nextx";
    }

    @Override
    public int getContentId() {
        return this.teamUId;
    }
}
