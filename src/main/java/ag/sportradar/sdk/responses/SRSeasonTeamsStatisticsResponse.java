/*
 * Pairs an SRSeason with a list of SRTeamStatistics in public final fields that the constructor
 * sets once. With no maxAge passed, the TTL is unlimited.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRSeason;
import ag.sportradar.sdk.models.SRTeamStatistics;

import java.util.List;

/**
 * A season with the statistics of its teams.
 */
public class SRSeasonTeamsStatisticsResponse extends SRResponse {

    public final SRSeason season;
    public final List<SRTeamStatistics> teamsStatistics;

    public SRSeasonTeamsStatisticsResponse(SRSeason season, List<SRTeamStatistics> teamsStatistics) {
        this.season = season;
        this.teamsStatistics = teamsStatistics;
    }
}
