package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstGameOpportunity;
import ag.sportradar.sdk.enums.SRConstGameScoreType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tennis point event. It parses scores, server, scorer and won opportunities, and may start a
 * break on the match.
 */
public class SREventTennisScore extends SREvent {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(SREventTennisScore.class);
	
	// Score	
	protected SRMatchScore setScore;
	protected SRMatchScore gameScore;
	protected SRGameScore gamePoints;

	protected SRTeamTennis service;
	
	protected SRConstGameScoreType scoreType;
	
	protected List<SRConstGameOpportunity> wonOpportunities = new ArrayList<SRConstGameOpportunity>();
	protected SRTeamTennis scoringTeam;
	protected boolean scorerHome;

	protected String wonOpportunityDescription;

	protected boolean eventStartedBreakTime;
	
	public SREventTennisScore(JSONObject jsonData, SRMatchBase match) {
		super(jsonData, match);
		try {
			// These three objects are required. If one is missing, the exception skips everything
			// after it and all later fields stay at their defaults.
			setScore = new SRMatchScore(jsonData.getJSONObject("set_score"));
			gameScore = new SRMatchScore(jsonData.getJSONObject("game_score"));
			gamePoints = new SRGameScore(jsonData.getJSONObject("game_points"));
			if (jsonData.has("service")) {
				String serviceValue = jsonData.getString("service");

				if (serviceValue != null && serviceValue.equals("1")) {
					// "1" selects team 1 and "2" selects team 2. Any other value leaves the server
					// null.
					service = (SRTeamTennis) match.getTeam1();
				} else if (serviceValue != null && serviceValue.equals("2")) {
					service = (SRTeamTennis) match.getTeam2();
				}
			}
			
			// A missing "pointtype" is passed as 0.
			scoreType = SRConstGameScoreType.parseScoreType(jsonData.optInt("pointtype"));

			if (jsonData.has("team")) {
				String team = jsonData.getString("team");
				// Only "home" or "away" set the scorer. Otherwise scoringTeam stays null and
				// scorerHome stays false.
				if ("home".equals(team)) {
					scoringTeam = (SRTeamTennis) match.getTeam1();
					scorerHome = true;
				} else if ("away".equals(team)) {
					scoringTeam = (SRTeamTennis) match.getTeam2();
					scorerHome = false;
				}
			}

			SRConstGameOpportunity wonOpportunity = null;

			if (jsonData.has("pointflag")) {
				String pointFlag = jsonData.getString("pointflag");

				// Flags are matched ignoring case. An unknown flag counts as no opportunity.
				if ("game".equalsIgnoreCase(pointFlag)) {
					wonOpportunity = SRConstGameOpportunity.GAME_POINT;
				} else if ("break".equalsIgnoreCase(pointFlag)) {
					wonOpportunity = SRConstGameOpportunity.BREAK_POINT;
				} else if ("set".equalsIgnoreCase(pointFlag)) {
					wonOpportunity = SRConstGameOpportunity.SET_POINT;
				} else if ("match".equalsIgnoreCase(pointFlag)) {
					wonOpportunity = SRConstGameOpportunity.MATCH_POINT;
				}
			}

			// No point flag and game points back at 0:0: fall back to the match's last game opportunity
			if (wonOpportunity == null && gamePoints.getTeam1Score() == 0 && gamePoints.getTeam2Score() == 0) {
				// The cast assumes the match is an SRMatchTennis.
				SRConstGameOpportunity lastOpportunity = ((SRMatchTennis) match).getLastGameOpportunity();
				if (lastOpportunity != null) {
					wonOpportunity = lastOpportunity;
				}
			}

			List<SRConstGameOpportunity> resultWonOpportunities = new ArrayList<SRConstGameOpportunity>();

			if (wonOpportunity != null) {
				resultWonOpportunities.add(wonOpportunity);

				// If the opportunity won by the scoring point is MATCH POINT, then it is
				// always in the same time SET POINT
				if (wonOpportunity == SRConstGameOpportunity.MATCH_POINT) {
					// The list order is the flag first, then SET_POINT for a match point, then the
					// server/returner entry.
					resultWonOpportunities.add(SRConstGameOpportunity.SET_POINT);
				}

				// Resolve server/returner breaks opportunities in case of
				// MATCH POINT or SET POINT
				if (service != null &&
					(wonOpportunity == SRConstGameOpportunity.MATCH_POINT  || wonOpportunity == SRConstGameOpportunity.SET_POINT)) {
					// If the scorer is the server, the opportunity is recorded as GAME_POINT.
					// Otherwise the returner won and it is BREAK_POINT. A null scorer counts as
					// not the server.
					boolean isServerPoint = service.equals(scoringTeam);
					resultWonOpportunities.add(
							isServerPoint ? SRConstGameOpportunity.GAME_POINT : SRConstGameOpportunity.BREAK_POINT);
				}
			}

			wonOpportunities.addAll(resultWonOpportunities);

			String description = jsonData.optString("pointflagtranslation");
			// Only a non-empty translation replaces the description. Otherwise it stays null.
			if (description != null && !description.isEmpty()) {
				wonOpportunityDescription = description;
			}

			// Changeover break after a won game when the total number of games is odd
			boolean changeoverBreak = (wonOpportunity == SRConstGameOpportunity.GAME_POINT || wonOpportunity == SRConstGameOpportunity.BREAK_POINT) &&
									  ((gameScore.getTeam1Int() + gameScore.getTeam2Int()) % 2 != 0);

			// A set break is decided from the original flag only. A match point does not start
			// one.
			boolean setBreak = wonOpportunity == SRConstGameOpportunity.SET_POINT;

			// Start the break at the event's creation time: 120 seconds after a set, 90 seconds at a changeover
			if (changeoverBreak || setBreak) {
				Date breakStartTime = getCreatedDateTime();
				int breakDuration = setBreak ? 120 : 90;
				((SRMatchTennis) match).startBreakTime(breakStartTime, breakDuration);
				eventStartedBreakTime = true;
			}

		} catch (JSONException e) {
			logger.error("Error while parsing SREventTennisScore from json. Details: {}", e.getMessage());
		}
	}

	public SRTeamTennis getScoringTeam() {
		return scoringTeam;
	}

	public SRMatchScore getSetScore() {
		return setScore;
	}

	public SRMatchScore getGameScore() {
		return gameScore;
	}

	public SRGameScore getGamePoints() {
		return gamePoints;
	}

	public SRTeamTennis getService() {
		return service;
	}

	public SRConstGameScoreType getScoreType() {
		return scoreType;
	}

	public List<SRConstGameOpportunity> getWonOpportunities() {
		return wonOpportunities;
	}

	public String getWonOpportunityDescription() {
		return wonOpportunityDescription;
	}

	public boolean hasEventStartedBreakTime() {
		return eventStartedBreakTime;
	}
}
