/*
 * Says which team, if either, holds the advantage in a game score.
 */
package ag.sportradar.sdk.enums;

public enum SRConstGameScoreAdvantage {
	ADVANTAGE_NONE,
	ADVANTAGE_TEAM1,
	ADVANTAGE_TEAM2;
}
