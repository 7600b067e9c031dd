/*
 * Top-own-goals variant of the season top-player request. Everything except the URL path and sub
 * ident comes from SRSeasonTopAssistsRequest, including parsing and the tournament-based content
 * id. Season 55 gives "stats_season_topowngoals/55".
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournament;

public class SRSeasonTopOwnGoalsRequest extends SRSeasonTopAssistsRequest {

    public SRSeasonTopOwnGoalsRequest(int seasonId, SRSport sport, SRCategory category, SRTournament tournament) {
        super(seasonId, sport, category, tournament);
    }

    @Override
    public String getUrlPath() {
        return "stats_season_topowngoals/" + seasonId;
    }

    @Override
    public String getSubIdent() {
        return "stats_season_topowngoals";
    }
}
