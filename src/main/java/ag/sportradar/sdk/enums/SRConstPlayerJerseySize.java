/*
 * Jersey sizes small, medium and large, each holding an integer code from 0 to 2.
 */
package ag.sportradar.sdk.enums;

public enum SRConstPlayerJerseySize {
    JERSEY_SIZE_SMALL (0),
    JERSEY_SIZE_MEDIUM (1),
    JERSEY_SIZE_LARGE (2);

    private int val;

    SRConstPlayerJerseySize(int val) {
        this.val = val;
    }
}
