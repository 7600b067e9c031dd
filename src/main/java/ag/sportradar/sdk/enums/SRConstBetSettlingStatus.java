/*
 * Settlement outcome of a bet selection, parsed from wire strings.
 */
package ag.sportradar.sdk.enums;

public enum SRConstBetSettlingStatus {
    SETTLING_STATUS_UNKNOWN,
    SETTLING_STATUS_WIN,
    SETTLING_STATUS_LOSS;

    public static SRConstBetSettlingStatus parse(String string) {
        SRConstBetSettlingStatus status;
        // string must be non-null. Any string other than the two exact matches, "pending" for
        // example, gives SETTLING_STATUS_UNKNOWN.
        switch (string) {
            case "winning_selection":
                status = SETTLING_STATUS_WIN;
                break;
            case "losing_selection":
                status = SETTLING_STATUS_LOSS;
                break;
            default:
                status = SETTLING_STATUS_UNKNOWN;
        }
        return status;
    }
}
