/*
 * Collects head-to-head data for two teams, filled in part by part through package-private
 * setters, and counts down how many parts have arrived so fullyLoaded can report completion.
 * Setting a team's previous matches also derives that team's form as win, draw or lose results
 * from its point of view. Equality covers the teams and all loaded data, while the hash uses the
 * teams only, which keeps equal objects hashing alike.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstTeamForm;

import java.util.ArrayList;
import java.util.List;

public class SRHead2Head extends SRObject {
	
	/**
	 * Matches the number of setters that decrement the countdown: next matches and previous
	 * matches for each team, recent versus matches and the table comparison.
	 */
	private static final int LOAD_REQUIRED_COUNT = 6;

	/**
	 * Each counted setter call decrements it, so setting the same part twice also counts twice.
	 */
	private int loadCountDown = LOAD_REQUIRED_COUNT;
	
	private SRTeamBase team1;
	private SRTeamBase team2;
	protected List<SRConstTeamForm> team1Form;
	protected List<SRConstTeamForm> team2Form;

	protected List<SRMatchBase> nextMatchesTeam1;
	protected List<SRMatchBase> nextMatchesTeam2;

	protected List<SRMatchBase> previousMatchesTeam1;
	protected List<SRMatchBase> previousMatchesTeam2;

	protected List<SRMatchBase> recentVersusMatches;
	
	protected SRMatchTableComparison tableComparison;
	
	public SRHead2Head(SRTeamBase team1, SRTeamBase team2) {
		this.team1 = team1;
		this.team2 = team2;
	}
	
	public List<SRConstTeamForm> getTeam1Form() {
		return team1Form;
	}

	public List<SRConstTeamForm> getTeam2Form() {
		return team2Form;
	}

	public List<SRMatchBase> getNextMatchesTeam1() {
		return nextMatchesTeam1;
	}

	void setNextMatchesTeam1(List<SRMatchBase> matches) {
		this.nextMatchesTeam1 = matches;
		this.loadCountDown--;
	}

	public List<SRMatchBase> getNextMatchesTeam2() {
		return nextMatchesTeam2;
	}

	void setNextMatchesTeam2(List<SRMatchBase> matches) {
		this.nextMatchesTeam2 = matches;
		this.loadCountDown--;
	}

	public List<SRMatchBase> getPreviousMatchesTeam1() {
		return previousMatchesTeam1;
	}

	/**
	 * A null list clears the form and does not count as a loaded part; otherwise the form list is
	 * reused, cleared and rebuilt, skipping matches that have no result, so it can be shorter than
	 * the match list.
	 */
	void setPreviousMatchesTeam1(List<SRMatchBase> matches) {
		this.previousMatchesTeam1 = matches;
		if (previousMatchesTeam1 == null) {
			team1Form = null;
		} else {
			if (team1Form == null) {
				team1Form = new ArrayList<SRConstTeamForm>();
			}
			team1Form.clear();

			for (SRMatchBase m : matches) {
				// The team counts as home when its id matches the match's first team; e.g. for
				// team id 5, a 2:1 result is a win if the match's first team has id 5 and a loss
				// otherwise, and 1:1 is a draw.
				boolean home = m.team1.getTeamId() == team1.getTeamId();

				if (m.result != null) {
					SRConstTeamForm res = SRConstTeamForm.TEAM_FORM_DRAW;
					if (m.result.team1 > m.result.team2) {
						if (home) {
							res = SRConstTeamForm.TEAM_FORM_WIN;
						} else {
							res = SRConstTeamForm.TEAM_FORM_LOSE;
						}
					} else if (m.result.team1 < m.result.team2) {
						if (home) {
							res =  SRConstTeamForm.TEAM_FORM_LOSE;
						} else {
							res = SRConstTeamForm.TEAM_FORM_WIN;
						}
					}
					team1Form.add(res);
				}
			}
			this.loadCountDown--;
		}

	}

	public List<SRMatchBase> getPreviousMatchesTeam2() {
		return previousMatchesTeam2;
	}

	/**
	 * Same derivation as for team 1, but measured against team 2's id.
	 */
	void setPreviousMatchesTeam2(List<SRMatchBase> matches) {
		this.previousMatchesTeam2 = matches;
		if (previousMatchesTeam2 == null) {
			team2Form = null;
			return;
		}

		if (team2Form == null) {
			team2Form = new ArrayList<SRConstTeamForm>();
		}
		team2Form.clear();

		for (SRMatchBase m : matches) {
			boolean home = m.team1.getTeamId() == team2.getTeamId();

			if (m.result != null) {
				SRConstTeamForm res = SRConstTeamForm.TEAM_FORM_DRAW;
				if (m.result.team1 > m.result.team2) {
					if (home) {
						res = SRConstTeamForm.TEAM_FORM_WIN;
					} else {
						res = SRConstTeamForm.TEAM_FORM_LOSE;
					}
				} else if (m.result.team1 < m.result.team2) {
					if (home) {
						res =  SRConstTeamForm.TEAM_FORM_LOSE;
					} else {
						res = SRConstTeamForm.TEAM_FORM_WIN;
					}
				}
				team2Form.add(res);
			}
		}
		// Reached only for a non-null list, as the early return above skips the countdown.
		this.loadCountDown--;
	}

	public List<SRMatchBase> getRecentVersusMatches() {
		return recentVersusMatches;
	}

	void setRecentVersusMatches(List<SRMatchBase> matches) {
		this.recentVersusMatches = matches;
		this.loadCountDown--;
	}

	public SRMatchTableComparison getTableComparison() {
		return tableComparison;
	}

	void setTableComparison(SRMatchTableComparison tableComparison) {
		this.tableComparison = tableComparison;
		this.loadCountDown--;
	}

	/**
	 * True once at least six counted setter calls have been made.
	 */
	boolean fullyLoaded() {
		return loadCountDown <= 0;
	}
	
	/**
	 * loadCountDown is left out of the comparison.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SRHead2Head that = (SRHead2Head) o;

		if (team1 != null ? !team1.equals(that.team1) : that.team1 != null) return false;
		if (team2 != null ? !team2.equals(that.team2) : that.team2 != null) return false;
		if (team1Form != null ? !team1Form.equals(that.team1Form) : that.team1Form != null) return false;
		if (team2Form != null ? !team2Form.equals(that.team2Form) : that.team2Form != null) return false;
		if (nextMatchesTeam1 != null ? !nextMatchesTeam1.equals(that.nextMatchesTeam1) : that.nextMatchesTeam1 != null)
			return false;
		if (nextMatchesTeam2 != null ? !nextMatchesTeam2.equals(that.nextMatchesTeam2) : that.nextMatchesTeam2 != null)
			return false;
		if (previousMatchesTeam1 != null ? !previousMatchesTeam1.equals(that.previousMatchesTeam1) : that.previousMatchesTeam1 != null)
			return false;
		if (previousMatchesTeam2 != null ? !previousMatchesTeam2.equals(that.previousMatchesTeam2) : that.previousMatchesTeam2 != null)
			return false;
		if (recentVersusMatches != null ? !recentVersusMatches.equals(that.recentVersusMatches) : that.recentVersusMatches != null)
			return false;
		return !(tableComparison != null ? !tableComparison.equals(that.tableComparison) : that.tableComparison != null);

	}

	@Override
	public int hashCode() {
		int result = team1 != null ? team1.hashCode() : 0;
		result = 31 * result + (team2 != null ? team2.hashCode() : 0);
		return result;
	}
}
