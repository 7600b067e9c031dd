/*
 * Fetches per-team statistics for one season, plus the season description when the payload
 * includes it. parseResponse walks data.stats.uniqueteams, an object keyed by team id, and builds
 * one SRTeamStatistics per entry. After that it builds an SRSeason from data.season, using the
 * sport, category and tournament passed to the constructor. Both results go into an
 * SRSeasonTeamsStatisticsResponse, which getResponse returns.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRSeason;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTeamStatistics;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.responses.SRSeasonTeamsStatisticsResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRSeasonTeamsStatisticsRequest extends SRFishnetRequest<SRSeasonTeamsStatisticsResponse> {

    private static final Logger logger = LoggerFactory.getLogger(SRSeasonTableRequest.class);

    private SRSeasonTeamsStatisticsResponse requestResponse;
    private final int currentSeasonId;
    private final SRSport sport;
    private final SRCategory category;
    private final SRTournament tournament;

    public SRSeasonTeamsStatisticsRequest(int currentSeasonId, SRSport sport, SRCategory category, SRTournament tournament) {
        this.currentSeasonId = currentSeasonId;
        this.sport = sport;
        this.category = category;
        this.tournament = tournament;
    }

    @Override
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            // Stays null unless data has a "season" key, so the response may carry a null season.
            SRSeason season = null;
            List<SRTeamStatistics> teamsStatistics = new ArrayList<>();
            try {

                JSONObject data = mDoc.getJSONObject(Constants.jsonData);
                // Both "stats" and "uniqueteams" must be JSON objects; otherwise the statistics
                // list stays empty and no error is logged.
                if (data.has("stats") && data.opt("stats") instanceof JSONObject) {

                    JSONObject stats = data.getJSONObject("stats");
                    if (stats.has("uniqueteams") && stats.opt("uniqueteams") instanceof JSONObject) {
                        JSONObject teams = stats.getJSONObject("uniqueteams");
                        // The keys are used only to fetch each entry, and iteration follows the
                        // order JSONObject.keys returns.
                        Iterator<String> i = teams.keys();
                        while (i.hasNext()) {
                            String teamUId = i.next();
                            JSONObject teamsStatsJson = teams.getJSONObject(teamUId);
                            // A null sport falls back to SPORT_UNKNOWN for team statistics only;
                            // SRSeason below still receives sport as it is.
                            SRConstSports sports = sport != null ? sport.getSportId() : SRConstSports.SPORT_UNKNOWN;
                            SRTeamStatistics teamStatistics = new SRTeamStatistics(teamsStatsJson, sports);
                            teamsStatistics.add(teamStatistics);
                        }
                    }
                }

                // The season is parsed after the stats, so a JSONException inside the stats loop
                // skips it and season stays null.
                if (data.has("season")) {
                    season = new SRSeason(data.getJSONObject("season"), sport, category, tournament);
                }
            } catch (JSONException e) {
                logger.error("Exception in SRSeasonTeamsStatisticsRequest for season {}. Details: {}", currentSeasonId, e.getMessage());
            }
            // Built whenever the base check passes, including after a logged exception.
            requestResponse = new SRSeasonTeamsStatisticsResponse(season, teamsStatistics);
        }
    }

    @Override
    public SRSeasonTeamsStatisticsResponse getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        return "stats_season_uniqueteamstats/" + currentSeasonId;
    }

    @Override
    public String getMainIdent() {
        return "tournament_season";
    }

    @Override
    public String getSubIdent() {
        return "stats_season_uniqueteamstats/";
    }

    @Override
    public int getContentId() {
        return currentSeasonId;
    }
}
