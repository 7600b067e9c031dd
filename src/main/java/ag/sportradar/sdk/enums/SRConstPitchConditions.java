/*
 * Pitch condition levels from unknown to bad, each holding an integer code from 0 to 3.
 */
package ag.sportradar.sdk.enums;

public enum SRConstPitchConditions {
    PITCH_CONDITION_UNKNOWN (0),
    PITCH_CONDITION_GOOD (1),
    PITCH_CONDITION_MEDIUM (2),
    PITCH_CONDITION_BAD (3);

    private int val;

    SRConstPitchConditions(int val) {
        this.val = val;
    }
}
