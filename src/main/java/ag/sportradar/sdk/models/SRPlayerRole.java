package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstPlayerTypes;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.common.SRModelFactory;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class holding information about a player's role in a team.
 *
 */
public class SRPlayerRole extends SRObject {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(SRPlayerRole.class);

    protected SRTeamBase team;           /**< Team player belongs to. */
    protected SRConstPlayerTypes roleId; /**< Role ID. */
    protected String name;               /**< Name of the role. */
    protected Date startDate;            /**< Date role begins. */
    protected Date endDate;              /**< Date role ends (null if still playing). */
    protected boolean active;            /**< Whether player is still playing. */
    protected int shirtNumber;

    /**
     * Class constructor: Parse a player's role from the provided JSONObject.
     * @param jsonData JSONObject containing player's roles.
     */
    public SRPlayerRole(JSONObject jsonData) {
        try {
            // Role JSON carries no sport, so the team is parsed with SPORT_UNKNOWN.
            team = SRModelFactory.parseTeam(jsonData.getJSONObject("team"), SRConstSports.SPORT_UNKNOWN);

            int roleType = jsonData.getInt("_type");
            // The loop does not break, so if several types share an id the last one wins; an
            // unmatched id leaves roleId null.
            for (SRConstPlayerTypes playerType : SRConstPlayerTypes.values()) {
                if (roleType == playerType.getTypeId()) {
                    roleId = playerType;
                }
            }

            // A missing "name" aborts parsing here, leaving the dates, active flag and shirt
            // number at defaults.
            name = jsonData.getString("name");

            if (jsonData.has("start") && !jsonData.isNull("start")) {
                // Seconds to milliseconds; a missing "uts" gives the epoch, not null.
                startDate = new Date(jsonData.getJSONObject("start").optLong("uts") *1000);
            }

            if (jsonData.has("end") && !jsonData.isNull("end")) {
                endDate = new Date(jsonData.getJSONObject("end").optLong("uts") *1000);
            }

            active = jsonData.getBoolean("active");
            // A missing "shirt" yields 0.
            shirtNumber = jsonData.optInt("shirt");

        } catch (JSONException e) {
            logger.error("Error parsing SRPlayerRole. Details: {}", e.getMessage());
        }
    }

    /**
     * Get team the player belongs to.
     * @return team player belongs to.
     */
    public SRTeamBase getTeam() {
        return team;
    }

    /**
     * Get role ID.
     * @return role ID.
     */
    public SRConstPlayerTypes getRoleId() {
        return roleId;
    }

    /**
     * Get role name.
     * @return role name.
     */
    public String getName() {
        return name;
    }

    /**
     * Return whether player is active.
     * @return whether player is active.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Get date role begins.
     * @return date role begins.
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * Get date role ends.
     * @return date role ends.
     */
    public Date getEndDate() {
        return endDate;
    }

    public int getShirtNumber(){
        return shirtNumber;
    }
}
