/*
 * Roles a match official can hold, including per-team managers and officials.
 */
package ag.sportradar.sdk.enums;

public enum SRConstMatchOfficialType {
	Referee,
	Timekeeper,
	Secretary,
	MatchSupervisor,	
	Team1Manager,
	Team2Manager,
	Team1Official,
	Team2Official,
	A,
	B,
	C,
	D
}
