/*
 * Delay choices whose toString gives the value used for each: the seconds as text, or "ls" for
 * ENSURANCE_DELAY through the default branch.
 */
package ag.sportradar.sdk.enums;

public enum SRConstNotificationDelay {
    NO_DELAY,
    DELAY_5_SEC,
    DELAY_10_SEC,
    ENSURANCE_DELAY;

    @Override
    public String toString() {
        switch (this) {
            case NO_DELAY: return "0";
            case DELAY_5_SEC: return "5";
            case DELAY_10_SEC: return "10";
            default:
                return "ls";
        }
    }
}
