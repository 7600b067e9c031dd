/*
 * Holds a list of SRTeamGroundStatistic entries in one public final field. The constructor stores
 * the list unchanged, and the TTL is the SRResponse default.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRTeamGroundStatistic;

import java.util.List;

/**
 * A tennis player's results per court surface.
 */
public class SRTeamGroundStatisticsResponse extends SRResponse {

    public final List<SRTeamGroundStatistic> teamGroundStatistics;

    public SRTeamGroundStatisticsResponse(List<SRTeamGroundStatistic> teamGroundStatistics) {
        this.teamGroundStatistics = teamGroundStatistics;
    }
}
