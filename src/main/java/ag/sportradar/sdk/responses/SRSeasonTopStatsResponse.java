/*
 * Combines an SRSeason with its list of SRPlayerTeamSeasonStats. The fields are public and final
 * and are assigned unchanged by the constructor, and the TTL stays at the SRResponse default of
 * Long.MAX_VALUE.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRPlayerTeamSeasonStats;
import ag.sportradar.sdk.models.SRSeason;

import java.util.List;

/**
 * A season's top list of one kind (goals, assists, cards ...): the players with their figures.
 */
public class SRSeasonTopStatsResponse extends SRResponse {

    public final SRSeason season;
    public final List<SRPlayerTeamSeasonStats> playerStats;

    public SRSeasonTopStatsResponse(SRSeason season, List<SRPlayerTeamSeasonStats> playerStats) {
        this.season = season;
        this.playerStats = playerStats;
    }
}
