/*
 * Names the match winner as none, team 1 or team 2, decoded from a side string.
 */
package ag.sportradar.sdk.enums;

public enum  SRConstMatchWinner {
    MATCH_WINNER_NONE (0),
    MATCH_WINNER_TEAM_1 (1),
    MATCH_WINNER_TEAM_2 (2);

    private int val;

    SRConstMatchWinner (int val) {
        this.val = val;
    }

    /**
     * Only the exact lowercase strings "home" and "away" match, and any other text yields
     * MATCH_WINNER_NONE. A null argument throws NullPointerException from the String switch.
     */
    public static SRConstMatchWinner fromString (String string) {
        switch (string) {
            case "home": return SRConstMatchWinner.MATCH_WINNER_TEAM_1;
            case "away": return SRConstMatchWinner.MATCH_WINNER_TEAM_2;
        }
        return SRConstMatchWinner.MATCH_WINNER_NONE;
    }
}
