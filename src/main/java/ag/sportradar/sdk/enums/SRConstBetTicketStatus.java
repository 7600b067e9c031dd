/*
 * Ticket status, parsed from wire strings that cover settled, placed, three rejection kinds and
 * undefined.
 */
package ag.sportradar.sdk.enums;

public enum SRConstBetTicketStatus {
    TICKET_STATUS_UNKNOWN,
    TICKET_STATUS_SETTLED,
    TICKET_STATUS_PLACED,
    TICKET_STATUS_REJECTED_MARKET_VALIDATION,
    TICKET_STATUS_REJECTED_BASIC_VALIDATION,
    TICKET_STATUS_REJECTED_RISK_VALIDATION,
    TICKET_STATUS_UNDEFINED;

    public static SRConstBetTicketStatus parse(String string) {
        SRConstBetTicketStatus ticketStatus;
        // string must be non-null. "undefined" maps to TICKET_STATUS_UNDEFINED, while any unlisted
        // string maps to the separate TICKET_STATUS_UNKNOWN.
        switch (string) {
            case "settled":
                ticketStatus = TICKET_STATUS_SETTLED;
                break;
            case "placed":
                ticketStatus = TICKET_STATUS_PLACED;
                break;
            case "rejected_market_validation":
                ticketStatus = TICKET_STATUS_REJECTED_MARKET_VALIDATION;
                break;
            case "rejected_basic_validation":
                ticketStatus = TICKET_STATUS_REJECTED_BASIC_VALIDATION;
                break;
            case "rejected_risk_validation":
                ticketStatus = TICKET_STATUS_REJECTED_RISK_VALIDATION;
                break;
            case "undefined":
                ticketStatus = TICKET_STATUS_UNDEFINED;
                break;
            default:
                ticketStatus = TICKET_STATUS_UNKNOWN;
        }
        return ticketStatus;
    }
}
