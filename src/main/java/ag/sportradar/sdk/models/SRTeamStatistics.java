/*
 * Builds a team statistics model from JSON: an optional nested team object plus a set of named
 * stat objects, each turned into an SRTeamStatisticsValue keyed by a team-stat constant. The
 * constructor walks a fixed table of JSON keys and parses only the keys present in the data;
 * getStat and getAllStats then read the resulting map.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.enums.SRConstTeamStat;
import ag.sportradar.sdk.internal.common.SRModelFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({"WeakerAccess", "unused"})
public class SRTeamStatistics extends SRObject {

	private static final Logger logger = LoggerFactory.getLogger(SRTeamStatistics.class);

	protected SRTeamBase team;
	protected Map<SRConstTeamStat, SRTeamStatisticsValue> teamStats;

	public SRTeamStatistics(final JSONObject jsonData, final SRConstSports sportId) {

		// The team stays null when the key is missing or its value is not a JSON object.
		if (jsonData.has("uniqueteam")) {
			JSONObject uniqueTeam = jsonData.optJSONObject("uniqueteam");

			if (uniqueTeam != null) {
				team = SRModelFactory.parseTeam(uniqueTeam, sportId);
			}
		}
		
		// Maps each JSON key to its stat constant; keys in the data that are not in this table are
		// ignored.
		Map<String, SRConstTeamStat> mapedStringValues = new HashMap<String, SRConstTeamStat>(){{
			put("goal_attempts", SRConstTeamStat.GOAL_ATTEMPTS);
			put("goals_scored", SRConstTeamStat.GOALS_SCORED);
			put("shootingefficiency", SRConstTeamStat.SHOOTING_EFFICIENCY);
			put("goalsfield", SRConstTeamStat.FIELD_GOALS);
			put("cards_given", SRConstTeamStat.CARDS_GIVEN);

			put("7m_goals", SRConstTeamStat.GOALS_7M);
			put("7m_shots", SRConstTeamStat.SHOTS_7M);
			put("goalkeeper_saves", SRConstTeamStat.GOALKEEPER_SAVES);
			put("goalkeeper_goals_against", SRConstTeamStat.GOALKEEPER_GOALS_AGAINST);
			put("goalkeeper_shots_against", SRConstTeamStat.GOALKEEPER_SHOTS_AGAINST);
			put("goalkeeper_7m_shots_against", SRConstTeamStat.GOALKEEPER_7M_SHOTS_AGAINST);
			put("yellow_cards", SRConstTeamStat.YELLOW_CARDS);
			put("2min_suspensions", SRConstTeamStat.SUSPENSIONS_2MIN);
			put("red_cards", SRConstTeamStat.RED_CARDS);
			put("disciplinary_points", SRConstTeamStat.DISCIPLINARY_POINTS);
			put("saves7m", SRConstTeamStat.SAVES_7M);
			put("steals", SRConstTeamStat.STEALS);

			put("goals6m", SRConstTeamStat.GOALS_6M);
			put("goals9m", SRConstTeamStat.GOALS_9M);
			put("goalswingl", SRConstTeamStat.LEFT_WING_GOALS);
			put("goalswingr", SRConstTeamStat.RIGHT_WING_GOALS);
			put("goalspivot", SRConstTeamStat.PIVOT_GOALS);
			put("goalsbreakthrough", SRConstTeamStat.BREAKTHROUGH_GOALS);
			put("goalsfastbreak", SRConstTeamStat.FASTBREAK_GOALS);
			put("technicalfaults", SRConstTeamStat.TECHNICAL_FAULTS);

			put("powerplay_scored", SRConstTeamStat.POWERPLAY_SCORED);
			put("powerplay_conceded", SRConstTeamStat.POWERPLAY_CONCEDED);
			put("attack_success", SRConstTeamStat.ATTACK_SUCCESS);
			put("defended_attacks", SRConstTeamStat.DEFENDED_ATTACKS);
			put("savedshotspercent", SRConstTeamStat.SAVED_SHOTS_PERCENT);

			put("goalswing", SRConstTeamStat.WING_GOALS);
			put("scored", SRConstTeamStat.SCORED);
			put("conceded", SRConstTeamStat.CONCEDED);
		}};
		
		// Insertion order here follows the iteration order of the HashMap above, not the order in
		// which its keys are listed.
		teamStats = new LinkedHashMap<>();
		
		for (Map.Entry<String, SRConstTeamStat> entry : mapedStringValues.entrySet()) {
			if (jsonData.has(entry.getKey())) {
				try {
					// getJSONObject throws when the value is not an object; the catch below logs
					// the exception and skips only this stat.
					final JSONObject jsonValue = jsonData.getJSONObject(entry.getKey());
					
					int total = 0;
					int totalMax = 0;
					// A total such as "12/20" gives total 12 and totalMax 20, while "12/" splits
					// into one part and leaves both at 0. A plain "12" has no slash and goes
					// through optInt, giving total 12 and totalMax 0.
					if (jsonValue.optString("total", "").contains("/")) {
						String[] totals = jsonValue.getString("total").split("/");
						if (totals.length > 1) {
							// A non-numeric part throws NumberFormatException, which drops this
							// stat through the catch.
							total = Integer.valueOf(totals[0]); 
							totalMax = Integer.valueOf(totals[1]);
						}
					} else {
						total = jsonValue.optInt("total");
					}
					
					int numberOfMatches = jsonValue.optInt("matches");
					// When a key is missing, optDouble gives NaN for the average, while optInt
					// gives 0 for matches.
					float average = (float) jsonValue.optDouble("average");
					
					teamStats.put(entry.getValue(), new SRTeamStatisticsValue(numberOfMatches, total, totalMax, average));
				} catch (Exception ex) {
					logger.error("Exception in SRTeamStatistics", ex);
				}
			}
		}
	}

	public SRTeamBase getTeam() {
		return team;
	}

	// Returns null for a stat that was absent from the data or failed to parse.
	public SRTeamStatisticsValue getStat(SRConstTeamStat stat) {
		return teamStats.get(stat);
	}

	public Map<SRConstTeamStat, SRTeamStatisticsValue> getAllStats() {
		return teamStats;
	}
}
