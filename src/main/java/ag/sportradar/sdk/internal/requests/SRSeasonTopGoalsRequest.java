/*
 * Top-goals variant of the season top-player request. It inherits parsing, the response type, the
 * main ident and the content id, and replaces only the URL path and sub ident. Season 55, for
 * example, maps to "stats_season_topgoals/55".
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournament;

public class SRSeasonTopGoalsRequest extends SRSeasonTopAssistsRequest {

    public SRSeasonTopGoalsRequest(int seasonId, SRSport sport, SRCategory category, SRTournament tournament) {
        super(seasonId, sport, category, tournament);
    }

    @Override
    public String getUrlPath() {
        return "stats_season_topgoals/" + seasonId;
    }

    @Override
    public String getSubIdent() {
        return "stats_season_topgoals";
    }
}
