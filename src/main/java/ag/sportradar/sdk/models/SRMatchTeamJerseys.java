/*
 * Reads a team's player and goalkeeper jersey colours from a JSON object.
 */
package ag.sportradar.sdk.models;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRMatchTeamJerseys extends SRObject
{
	private static final long serialVersionUID = 1L;
	
	private static final Logger logger = LoggerFactory.getLogger(SRMatchTeamJerseys.class);

    protected SRJerseyColor player;
    protected SRJerseyColor goalkeeper;

    public SRMatchTeamJerseys(JSONObject jsonData)
    {
        // A missing or non-object "player" leaves both fields null, and a missing "GK" leaves only
        // goalkeeper null. The error is only logged, so either getter can return null.
        try
        {
            player = new SRJerseyColor(jsonData.getJSONObject("player"));
            goalkeeper = new SRJerseyColor(jsonData.getJSONObject("GK"));
        }
        catch(JSONException e)
        {
        	logger.error("Error parsing SRMatchTeamJerseys. Details: {}", e.getMessage());
        }
    }

    public SRJerseyColor getGoalkeeper()
    {
        return goalkeeper;
    }

    public SRJerseyColor getPlayer()
    {
        return player;
    }
}
