/*
 * Gives the side a service comes from: right, left or UNKNOWN.
 */
package ag.sportradar.sdk.enums;

public enum SRConstGameServicePosition {

	UNKNOWN,
	RIGHT,
	LEFT;
}
