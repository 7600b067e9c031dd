/*
 * Top-player request whose URL adds a caller-chosen stat name after the season id; season 55 with
 * stat "x" gives "stats_season_tophbl/55/x". Parsing, the main ident and the content id all come
 * from SRSeasonTopAssistsRequest, and the sub ident stays "stats_season_topassists" because it is
 * not overridden.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournament;

public class SRSeasonTypedTopStatsRequest extends SRSeasonTopAssistsRequest {

    /**
     * Inserted into the path as it is through %s, with no encoding.
     */
    private final String playerStat;

    public SRSeasonTypedTopStatsRequest(int seasonId, SRSport sport, SRCategory category, SRTournament tournament,
                                        String playerStat) {
        super(seasonId, sport, category, tournament);
        this.playerStat = playerStat;
    }

    @Override
    public String getUrlPath() {
        return String.format("stats_season_tophbl/%d/%s", seasonId, playerStat);
    }
}
