/*
 * Bet product types, parsed from short wire codes.
 */
package ag.sportradar.sdk.enums;

public enum SRConstBetProductType {
    BET_PRODUCT_TYPE_UNKNOWN,
    BET_PRODUCT_TYPE_PRE_MATCH,
    BET_PRODUCT_TYPE_LIVE_ODDS;

    public static SRConstBetProductType parse(String string) {
        SRConstBetProductType betProductType;
        // string must be non-null, because switching on null throws NullPointerException. Matching
        // is exact and case-sensitive, so "prm" gives UNKNOWN.
        switch (string) {
            case "PRM":
                betProductType =  SRConstBetProductType.BET_PRODUCT_TYPE_PRE_MATCH;
                break;
            case "LO":
                betProductType = SRConstBetProductType.BET_PRODUCT_TYPE_LIVE_ODDS;
                break;
            default:
                betProductType = SRConstBetProductType.BET_PRODUCT_TYPE_UNKNOWN;
        }
        return betProductType;
    }
}
