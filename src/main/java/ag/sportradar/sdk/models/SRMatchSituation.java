package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstMatchSituation;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Current match situation for one team, mapped from a feed string.
 */
public class SRMatchSituation  extends SRObject {
    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(SRMatchSituation.class);

    protected SRTeamBase team;
    protected String situtationName;
    protected SRConstMatchSituation situation;

    public SRMatchSituation(JSONObject jsonObject, SRTeamBase team) {
        this.team = team;
        try {
            // If situation is missing, both fields stay null. Any unrecognised text maps to
            // SITUATION_INVALID.
            situtationName = jsonObject.getString("situation");
            if ("safe".equals(situtationName)){
                situation = SRConstMatchSituation.SITUATION_SAFE;
            } else if ("attack".equals(situtationName)){
                situation = SRConstMatchSituation.SITUATION_ATTACKING;
            } else if ("dangerous".equals(situtationName)){
                situation = SRConstMatchSituation.SITUATION_DANGEROUS;
            } else {
                situation = SRConstMatchSituation.SITUATION_INVALID;
            }
        } catch (JSONException e) {
            logger.error("Error while parsing SRMatchSituation. Details: {}", e.getMessage());
        }
    }

    /**
     * Gets which team the situation is for.
     *
     * @return Which team the situation is for.
     */
    public SRTeamBase getTeam() {
        return team;
    }

    /**
     * Gets game stoppage situation.
     *
     * @return Game stoppage situation.
     */
    public SRConstMatchSituation getSituation() {
        return situation;
    }

    /**
     * Gets game stoppage situation as string.
     *
     * @return Game stoppage situation as string.
     */
    public String getSitutationName() {
        return situtationName;
    }
}
