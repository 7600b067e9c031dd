/*
 * Player positions keyed by integer codes 0 to 9, read back through getPlayerPosition and decoded
 * by parse.
 */
package ag.sportradar.sdk.enums;

public enum SRConstPlayerPosition {
    POSITION_UNKNOWN (0),
    POSITION_GOALKEEPER (1),
    POSITION_RIGHT_BACK (2),
    POSITION_DEFENDER (3),
    POSITION_LEFT_BACK (4),
    POSITION_RIGHT_WINGER (5),
    POSITION_MIDFIELDER (6),
    POSITION_LEFT_WINGER (7),
    POSITION_STRIKER (8),
    POSITION_CENTER (9);

    private int val;

    SRConstPlayerPosition(int val) {
        this.val = val;
    }

    public int getPlayerPosition() { return val; }

    /**
     * Scans all ten constants one by one. A code outside 0 to 9, such as 12, returns
     * POSITION_UNKNOWN rather than null.
     */
    public static SRConstPlayerPosition parse(int playerPosition)
    {
        for (SRConstPlayerPosition position : SRConstPlayerPosition.values()) {
            if (position.getPlayerPosition() == playerPosition) {
                return position;
            }
        }
        return POSITION_UNKNOWN;
    }
}
