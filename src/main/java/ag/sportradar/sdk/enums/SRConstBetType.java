/*
 * Bet types paired with int codes: zero for unknown, negative numbers for known types.
 */
package ag.sportradar.sdk.enums;

public enum SRConstBetType {
    BET_TYPE_UNKNOWN(0),
    BET_TYPE_SINGLE(-1),
    BET_TYPE_MULTI(-2),
    BET_TYPE_FULL_COVER(-3),
    BET_TYPE_FULL_COVER_WITH_SINGLES(-4);

    private int val;

    SRConstBetType(int val) {
        this.val = val;
    }

    public int getBetType() {
        return val;
    }

    public static SRConstBetType parse(int type) {
        // Linear scan over all constants. For example, parse(-2) returns BET_TYPE_MULTI.
        for (SRConstBetType c : SRConstBetType.values()) {
            if (c.getBetType() == type) {
                return c;
            }
        }

        // Unmatched codes, such as 5, fall back to BET_TYPE_UNKNOWN, the same constant that code 0
        // gives.
        return BET_TYPE_UNKNOWN;
    }
}
