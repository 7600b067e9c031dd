/*
 * Top-cards variant of the season top-player request. It keeps the parent's parsing, response
 * type, main ident and content id, and swaps only the URL path and sub ident. For season 55, for
 * example, the path is "stats_season_topcards/55".
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournament;

public class SRSeasonTopCardsRequest extends SRSeasonTopAssistsRequest {

    public SRSeasonTopCardsRequest(int seasonId, SRSport sport, SRCategory category, SRTournament tournament) {
        super(seasonId, sport, category, tournament);
    }

    @Override
    public String getUrlPath() {
        return "stats_season_topcards/" + seasonId;
    }

    @Override
    public String getSubIdent() {
        return "stats_season_topcards";
    }
}
