/*
 * Corner sides, each paired with an int code: unknown 0, left 1, right 2.
 */
package ag.sportradar.sdk.enums;

public enum SRConstCornerSide {
    CORNERSIDE_UNKNOWN(0),
    CORNERSIDE_LEFT(1),
    CORNERSIDE_RIGHT(2);

    private int val;

    SRConstCornerSide(int val) {
        this.val = val;
    }
}
