/*
 * Holds match statistics as one list of totals plus lists keyed by period number. Unlike most
 * responses here, the TTL is not the unlimited default: it comes from the maxAge given to the
 * constructor. hasAnyPlayerStats scans the totals first, then every period list, and stops at the
 * first statistic that has player values.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRMatchStat;

import java.util.List;
import java.util.Map;

/**
 * Match statistics: the totals, the statistics per period (by period number) and the played
 * duration of each period (null when not given), valid for the feed's max age.
 */
public class SRMatchStatisticResponse extends SRResponse {

    public final List<SRMatchStat> statistics;
    public final Map<Integer, List<SRMatchStat>> periodStatistics;
    public final int[] periodDurations;

    public SRMatchStatisticResponse(List<SRMatchStat> statistics, Map<Integer, List<SRMatchStat>> periodStatistics,
                                    int[] periodDurations, int maxAge) {
        // The int maxAge widens to long and becomes the value getTTLSeconds returns.
        super(maxAge);
        this.statistics = statistics;
        this.periodStatistics = periodStatistics;
        this.periodDurations = periodDurations;
    }

    /**
     * @return true if any total or period statistic holds values per player
     */
    public boolean hasAnyPlayerStats() {
        // Both statistics and periodStatistics must be non-null for this loop; an empty list or
        // map simply gives false.
        for (SRMatchStat stat : statistics) {
            if (stat.hasPlayerStats()) {
                return true;
            }
        }
        // The period keys play no part here; only the contents of each period's list are checked.
        for (List<SRMatchStat> stats : periodStatistics.values()) {
            for (SRMatchStat stat : stats) {
                if (stat.hasPlayerStats()) {
                    return true;
                }
            }
        }
        return false;
    }
}
