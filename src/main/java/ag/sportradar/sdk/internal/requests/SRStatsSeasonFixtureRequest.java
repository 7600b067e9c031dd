/*
 * Fetches a season's metadata and wraps it as a single SRSeason, built with the sport, category
 * and tournament given to the constructor. The URL path uses "stats_season_meta", while the sub
 * ident reports "stats_season_fixtures" and the content id comes from the tournament. getResponse
 * returns the response that parseResponse produced.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRSeason;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.responses.SRStatsSeasonFixtureResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRStatsSeasonFixtureRequest extends SRFishnetRequest<SRStatsSeasonFixtureResponse> {

    private static final Logger logger = LoggerFactory.getLogger(SRStatsSeasonFixtureRequest.class);

    private SRStatsSeasonFixtureResponse requestResponse;
    private int seasonId;
    private SRSport sport;
    private SRCategory category;
    private SRTournament tournament;

    public SRStatsSeasonFixtureRequest(int seasonId, SRSport sport, SRCategory category, SRTournament tournament) {
        this.seasonId = seasonId;
        this.sport = sport;
        this.category = category;
        this.tournament = tournament;
    }

    @Override
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            // Stays null when "season" is missing, is not an object, or fails to parse.
            SRSeason season = null;
            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);
                if (data.has("season") && data.get("season") instanceof JSONObject)
                    season = new SRSeason(data.getJSONObject("season"), sport, category, tournament);
            } catch (JSONException e) {
                logger.error("Exception in SRSeasonFixtureRequest for season {}. Details: {}", seasonId, e.getMessage());
            }
            // Created whenever the base check passes, so callers must be ready for a null season.
            requestResponse = new SRStatsSeasonFixtureResponse(season);
        }
    }

    @Override
    public SRStatsSeasonFixtureResponse getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        return "stats_season_meta/" + seasonId;
    }

    @Override
    public String getMainIdent() {
        return "tournament";
    }

    @Override
    public String getSubIdent() {
        return "stats_season_fixtures";
    }

    @Override
    public int getContentId() {
        // The content id comes from the tournament passed in, so this call needs a non-null
        // tournament.
        return tournament.getTournamentId();
    }
}
