/*
 * Holds one immutable team statistic: the match count, the total, an optional maximum for
 * fractional totals, and the average.
 */
package ag.sportradar.sdk.models;

public class SRTeamStatisticsValue extends SRObject {
		
	private final float average;
	private final int numberOfMatches;
	private final int total;
	private final int totalMax;
	
	public SRTeamStatisticsValue(int numberOfMatches, int total, int totalMax, float average) {
		this.average = average;
		this.numberOfMatches = numberOfMatches;
		this.total = total;
		this.totalMax = totalMax;
	}

	public int getNumberOfMatches() {
		return numberOfMatches;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * When built by SRTeamStatistics, this is zero unless the total was written as a fraction such
	 * as "12/20".
	 */
	public int getTotalMax() {
		return totalMax;
	}

	public float getAverage() {
		return average;
	}
}
