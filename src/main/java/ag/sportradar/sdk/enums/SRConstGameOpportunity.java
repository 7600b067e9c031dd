/*
 * Names four scoring opportunities: game, set, break and match point.
 */
package ag.sportradar.sdk.enums;

public enum SRConstGameOpportunity {
	GAME_POINT,
	SET_POINT,
	BREAK_POINT,
	MATCH_POINT
}
