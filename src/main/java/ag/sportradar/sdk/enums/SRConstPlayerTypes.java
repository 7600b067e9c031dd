/*
 * Person roles with integer type ids 0, 1, 3 and 8, read through getTypeId.
 */
package ag.sportradar.sdk.enums;

public enum SRConstPlayerTypes {
    ROLE_REFEREE (0),
    ROLE_PLAYER (1),
    ROLE_MANAGER (3),
    ROLE_ONLOAN (8);

    private int val;

    SRConstPlayerTypes(int val) {
        this.val = val;
    }

    public int getTypeId() {
        return val;
    }
}
