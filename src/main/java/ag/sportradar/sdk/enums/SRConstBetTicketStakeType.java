/*
 * How a ticket stake applies: per bet, per line or in total. The same strings are used to parse
 * and to print a stake.
 */
package ag.sportradar.sdk.enums;

public enum SRConstBetTicketStakeType {
    TICKET_STAKE_UNKNOWN,
    TICKET_STAKE_PER_BET,
    TICKET_STAKE_PER_LINE,
    TICKET_STAKE_TOTAL;

    public static SRConstBetTicketStakeType parse(String string) {
        SRConstBetTicketStakeType constBetTicketStakeType;
        // string must be non-null, since a switch on null throws. Unmatched strings give
        // TICKET_STAKE_UNKNOWN.
        switch (string) {
            case "per_bet":
                constBetTicketStakeType = TICKET_STAKE_PER_BET;
                break;
            case "per_line":
                constBetTicketStakeType =TICKET_STAKE_PER_LINE;
                break;
            case "total":
                constBetTicketStakeType = TICKET_STAKE_TOTAL;
                break;
            default:
                constBetTicketStakeType = TICKET_STAKE_UNKNOWN;
        }
        return constBetTicketStakeType;
    }

    @Override
    public String toString() {
        String stake = null;

        // Mirrors parse, so parse(x.toString()) returns x for the three known stakes.
        // TICKET_STAKE_UNKNOWN prints as null; name() still gives the constant's name.
        switch (this) {
            case TICKET_STAKE_PER_BET:
                stake = "per_bet";
                break;
            case TICKET_STAKE_PER_LINE:
                stake = "per_line";
                break;
            case TICKET_STAKE_TOTAL:
                stake = "total";
                break;
        }

        return stake;
    }
}
