/*
 * Holds both sides' points in the current game, read from "home" and "away", and derives which
 * side has the advantage.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstGameScoreAdvantage;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRGameScore extends SRObject {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(SRGameScore.class);

	protected int team1Score;
	protected int team2Score;

	protected SRConstGameScoreAdvantage advantage;

	/**
	 * Missing scores become 0; team 1 is checked first, so team 2 only gets the advantage when
	 * team 1's score is not the advantage value.
	 */
	public SRGameScore(JSONObject jsonData) {
		team1Score = jsonData.optInt("home");
		team2Score = jsonData.optInt("away");

		advantage = SRConstGameScoreAdvantage.ADVANTAGE_NONE;
		if (team1Score == SRMatchTennis.GAME_POINT_ADVANTAGE) {
			advantage = SRConstGameScoreAdvantage.ADVANTAGE_TEAM1;
		} else if (team2Score == SRMatchTennis.GAME_POINT_ADVANTAGE) {
			advantage = SRConstGameScoreAdvantage.ADVANTAGE_TEAM2;
		}
	}

	/**
	 * Advantage is not set here, so getAdvantage returns null for scores built this way.
	 */
	SRGameScore(int team1Score, int team2Score) {
		this.team1Score = team1Score;
		this.team2Score = team2Score;
	}

	public int getTeam1Score() {
		return team1Score;
	}

	public int getTeam2Score() {
		return team2Score;
	}

	public SRConstGameScoreAdvantage getAdvantage() {
		return advantage;
	}
}
