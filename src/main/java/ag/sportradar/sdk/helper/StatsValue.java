/*
 * Immutable holder of a statistic's value and its optional total, printed either as "value/total"
 * or as the plain value.
 */
package ag.sportradar.sdk.helper;

import java.io.Serializable;

/**
 * A player's value of a match statistic: a count, or for "value/total" statistics (e.g. passes
 * completed of passes tried) the value and its total.
 */
public class StatsValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int value;
    private final int total;

    public StatsValue(int value) {
        // A total of 0 marks a plain count.
        this(value, 0);
    }

    public StatsValue(int value, int total) {
        this.value = value;
        this.total = total;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return the total of a "value/total" statistic, 0 for plain counts
     */
    public int getTotal() {
        return total;
    }

    @Override
    public String toString() {
        // A total of 0 prints the plain value: (7, 0) gives "7", while (7, 10) gives "7/10".
        return total != 0 ? value + "/" + total : String.valueOf(value);
    }
}
