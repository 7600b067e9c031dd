package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstMatchStatuses;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SRMatchStatus holds state information about a match.
 */
public class SRMatchStatus extends SRObject 
{
	private static final long serialVersionUID = 1L;
	private static final Logger	logger = LoggerFactory.getLogger(SRMatchStatus.class);
	
	/**
	 * Tells a placeholder status apart from one parsed from JSON; a placeholder has an id but no
	 * name.
	 */
	private boolean manuallyCreated = false;
	
	protected SRConstMatchStatuses id;
	protected String name;
	
	/**
	 * A constructor for empty SRMatchStatus
	 * @param statusId in which the match will be instantiated
	 */
	SRMatchStatus(SRConstMatchStatuses statusId)
	{
		this.id = statusId;
		this.manuallyCreated = true;
	}
	
	/**
	 * Constructor for SRMatchStatus
	 * @param jsonObject JSON object to create SRMatchStatus from
	 */
	public SRMatchStatus(JSONObject jsonObject)
	{
		try
		{
			this.name = jsonObject.getString("name");
			// If "name" is missing the id is not parsed either and stays null.
			this.id = SRConstMatchStatuses.parse(jsonObject.getInt("_id"));
		}
		catch(JSONException e)
		{
			logger.error("Error while parsing json in SRMatchStatus. Details {}", e.getMessage());
		}
	}
	
	/**
	 * @return a match status id in a {@link SRConstMatchStatuses} match status enum
	 */
	public SRConstMatchStatuses getId()
	{
		return this.id;
	}
	
	/**
	 * @return a name of the match status
	 */
	public String getName()
	{
		return this.name;
	}
	
	boolean isManuallyCreated()
	{
		return this.manuallyCreated;
	}
}
