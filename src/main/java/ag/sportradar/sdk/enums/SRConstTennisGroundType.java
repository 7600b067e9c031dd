/*
 * Lists tennis court surfaces, each carrying a private int code from 0 for unknown up to 4.
 */
package ag.sportradar.sdk.enums;

public enum SRConstTennisGroundType {

    TENNIS_GROUND_TYPE_UNKNOWN		(0),
    TENNIS_GROUND_TYPE_CLAY 		(1),
    TENNIS_GROUND_TYPE_HARDCOURT	(2),
    TENNIS_GROUND_TYPE_INDOOR		(3),
    TENNIS_GROUND_TYPE_GRASS		(4);

    private int val;

    SRConstTennisGroundType(int val) {
        this.val = val;
    }
}
