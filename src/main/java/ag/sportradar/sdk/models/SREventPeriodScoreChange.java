/*
 * Period score change event: it reads the period score, picks which of the match's two teams
 * scored, and keeps an optional description and the period number. All steps share one try block,
 * so the first JSONException stops the rest.
 */
package ag.sportradar.sdk.models;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SREventPeriodScoreChange extends SREvent {
    private static final Logger logger = LoggerFactory.getLogger(SREventPeriodScoreChange.class);

    protected SRMatchScore periodScore;
    protected SRTeamBase scoringTeam;
    protected String scoreDescription;
    protected int period;

    public SREventPeriodScoreChange(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);

        try {
            // "periodscore" is required; if it is missing getJSONObject throws and team,
            // description and period keep their defaults.
            this.periodScore = new SRMatchScore(jsonData.getJSONObject("periodscore"));

            if (jsonData.has("team")) {
                // Only "home" maps to team1; any other value maps to team2. match is dereferenced
                // here, so it must be non-null.
                if (jsonData.getString("team").equals("home")) {
                    this.scoringTeam = match.getTeam1();
                } else {
                    this.scoringTeam = match.getTeam2();
                }
            }

            // optString returns an empty string for a missing key, and the check below keeps
            // scoreDescription null in that case.
            String description = jsonData.optString("pointflagtranslation");
            if(description!=null && !description.isEmpty())
            {
                this.scoreDescription = description;
            }

            // optInt gives 0 when "period" is missing.
            this.period = jsonData.optInt("period");

        } catch (JSONException e) {
            logger.error("Error while parsing SREventPeriodScoreChange from json. Details: {}", e.getMessage());
        }
    }

    /**
     * @return the scoring team
     */
    public SRTeamBase getScoringTeam() {
        return this.scoringTeam;
    }

    /**
     * @return the period score
     */
    public SRMatchScore getPeriodScore() {
        return this.periodScore;
    }

    /**
     * @return the scoreDescription
     */
    public String getScoreDescription() {
        return this.scoreDescription;
    }

    /**
     * @return the period to which the score change relates to
     */
    public int getPeriod() {
        return this.period;
    }
}
