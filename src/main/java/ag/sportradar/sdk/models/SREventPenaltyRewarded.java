/*
 * Penalty-awarded event that records two players, one from the "offensive" JSON object and one
 * from the "defensive" object. Each is parsed through SRModelFactory.parsePlayer, falling back to
 * SPORT_UNKNOWN when no match is given.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.common.SRModelFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SREventPenaltyRewarded extends SREvent {
    private static final Logger logger = LoggerFactory.getLogger(SREventPenaltyRewarded.class);

    protected SRPlayer attacker;
    protected SRPlayer defender;

    public SREventPenaltyRewarded(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);

        try {
            // The isNull check skips a JSON null value, which getJSONObject would reject with a
            // JSONException that aborts both lookups.
            if (jsonData.has("offensive") && !jsonData.isNull("offensive")) {
                JSONObject offensiveObject = jsonData.getJSONObject("offensive");
                if(offensiveObject != null) {
                    attacker = SRModelFactory.parsePlayer(offensiveObject,
                            match != null ? match.sportId : SRConstSports.SPORT_UNKNOWN, null);
                }
            }

            // Runs only if the offensive lookup did not throw; a failure there leaves the defender
            // null as well.
            if (jsonData.has("defensive") && !jsonData.isNull("defensive")) {
                JSONObject defensiveObject = jsonData.getJSONObject("defensive");
                if(defensiveObject != null) {
                    defender = SRModelFactory.parsePlayer(defensiveObject,
                            match!=null?match.sportId:SRConstSports.SPORT_UNKNOWN,null);
                }
            }
        } catch (JSONException e) {
            // Errors are logged, not rethrown, so the event is still built with whichever players
            // were parsed.
            logger.error("Error while parsing SREventPenaltyRewarded from json. Details: {}", e.getMessage());
        }
    }

    /**
     * @return the attacker
     */
    public SRPlayer getAttacker() {
        return this.attacker;
    }

    /**
     * @return the defender
     */
    public SRPlayer getDefender() {
        return this.defender;
    }
}
