/*
 * Lists tennis tournament formats with private int codes 0 to 2, and 3 for unknown.
 */
package ag.sportradar.sdk.enums;

public enum SRConstTennisTournamentType {

    TENNIS_TOURNAMENT_SINGLES	    (0),
    TENNIS_TOURNAMENT_DOUBLES	    (1),
    TENNIS_TOURNAMENT_MIXED         (2),
    TENNIS_TOURNAMENT_UNKNOWN       (3);


    private int val;

    SRConstTennisTournamentType(int val) {
        this.val = val;
    }
}
