/*
 * Says whether a match statistic value is a number, percentage or extended.
 */
package ag.sportradar.sdk.enums;

public enum SRConstMatchStatValueType {
	NUMBER, 	
	PERCANTAGE, 	
	EXTENDED
}
