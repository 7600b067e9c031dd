/*
 * Event time markers. Special cases carry negative codes, and normal time is 0.
 */
package ag.sportradar.sdk.enums;

public enum SRConstEventTime {
    EVENTTIME_UNKNOWN(-1),
    EVENTTIME_BEFORE_MATCHSTART(-2),
    EVENTTIME_DURING_HALF_TIME(-3),
    EVENTTIME_AFTER_MATCH(-4),
    EVENTTIME_PLAYER_NOT_ON_PITCH(-5),
    EVENTTIME_NORMAL(0);

    private int val;

    SRConstEventTime(int val) {
        this.val = val;
    }

    /**
     * Returns the constant whose code matches; for example, -3 gives EVENTTIME_DURING_HALF_TIME.
     */
    public static SRConstEventTime fromValue(int val) {
        for (SRConstEventTime eventTime : values()) {
            if (eventTime.val == val) {
                return eventTime;
            }
        }
        // Unmatched codes, such as 42, give EVENTTIME_NORMAL, not EVENTTIME_UNKNOWN.
        return EVENTTIME_NORMAL;
    }
}
