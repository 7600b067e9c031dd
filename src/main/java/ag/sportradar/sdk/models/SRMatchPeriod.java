package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstMatchStatuses;

/**
 * One period of a match. Equality and hashing use only length and type, not score or actualPlayed.
 */
public class SRMatchPeriod extends SRObject {

    private static final long serialVersionUID = 1L;

    /**
     * Marker value for a period without time.
     */
    public static int MATCHPERIOD_NO_TIME = -10;

    /**
     * Actual durations of the game periods in seconds.
     */
    protected int actualPlayed;

    /**
     * Period length in minutes.
     */
    protected int periodLength;

    /**
     * Type of game period (first half, second half, ....).
     */
    protected SRConstMatchStatuses periodType;

    /**
     * Period score (match score at the end of given period).
     */
    protected SRMatchScore score;

    public SRMatchPeriod(int periodLength, SRConstMatchStatuses periodType, SRMatchScore score) {
        this.periodLength = periodLength;
        this.periodType = periodType;
        this.score = score;
        // A null score becomes a score of -1 for both sides, so getPeriodScore never returns null
        // right after construction.
        if (this.score == null) {
            this.score = new SRMatchScore(null);
        }
    }

    /**
     * Unlike the constructor, this accepts null unchanged.
     */
    public void setPeriodScore(SRMatchScore score) {
        this.score = score;
    }

    /**
     * Gets period length in minutes.
     *
     * @return Period length in minutes.
     */
    public int getPeriodLength() {
        return periodLength;
    }

    /**
     * Gets actual durations of the game period in seconds.
     *
     * @return Actual durations of the game period in seconds.
     */
    public int getActualPlayed() {
        return actualPlayed;
    }

    void setActualPlayed(int actualPlayed) {
        this.actualPlayed = actualPlayed;
    }

    /**
     * Gets period type.
     *
     * @return Period type.
     */
    public SRConstMatchStatuses getPeriodType() {
        return periodType;
    }

    /**
     * Gets period score, i.e. match score at the end of given period.
     *
     * @return Match score at the end of given period.
     */
    public SRMatchScore getPeriodScore() {
        return score;
    }

    @Override
    public boolean equals(Object o) {
        // Two periods with equal length and type are equal even when their scores differ.
        boolean result = true;
        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            SRMatchPeriod that = (SRMatchPeriod) o;
            if (periodLength != that.periodLength) {
                result = false;
            } else if (periodType != that.periodType) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, keeping hashCode consistent with it.
        int result = periodLength;
        result = 31 * result + (periodType != null ? periodType.hashCode() : 0);
        return result;
    }
}
