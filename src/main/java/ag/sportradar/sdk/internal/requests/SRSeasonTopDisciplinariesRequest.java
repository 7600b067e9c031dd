/*
 * Top-disciplinaries variant of the season top-player request. It reuses all parsing, the response
 * type, the main ident and the content id from SRSeasonTopAssistsRequest, and overrides only the
 * URL path and sub ident. Season 55 gives "stats_season_topdisciplinaries/55".
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournament;

public class SRSeasonTopDisciplinariesRequest extends SRSeasonTopAssistsRequest {

    public SRSeasonTopDisciplinariesRequest(int seasonId, SRSport sport, SRCategory category, SRTournament tournament) {
        super(seasonId, sport, category, tournament);
    }

    @Override
    public String getUrlPath() {
        return "stats_season_topdisciplinaries/" + seasonId;
    }

    @Override
    public String getSubIdent() {
        return "stats_season_topdisciplinaries";
    }
}
