/*
 * Turns one position JSON object into a display name, a short name and a position constant. The
 * constructor copies the two name fields and passes the "_type" code to parsePosition, which maps
 * it onto SRConstPlayerPosition; SRPlayer builds one of these from its "position" entry. Parse
 * failures are logged, not thrown.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstPlayerPosition;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRPlayerPosition extends SRObject {
	
	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(SRPlayerPosition.class);
	
	protected String defaultPositionName;
	protected String shortname;
	protected SRConstPlayerPosition defaultPosition;
	
	/**
	 * Represents player position object
	 * @param jsonData JSONObject containing (encoded) player position
	 */
	public SRPlayerPosition(JSONObject jsonData) {
		
		// The steps run in order, so if "_type" is missing, getString throws after both names are
		// already set, and defaultPosition stays null.
		try {
			defaultPositionName = jsonData.optString("name");
			shortname = jsonData.optString("shortname", "");
			defaultPosition = parsePosition(jsonData.getString("_type"));
		} catch (JSONException e) {
			logger.error("Error while parsing match position. Details: {}", e.getMessage());
		}
	}
	
	private SRConstPlayerPosition parsePosition (String type) {
		
		SRConstPlayerPosition position;
		
		// Matching is exact and case-sensitive: "LW" gives POSITION_LEFT_WINGER, while "lw" or any
		// unlisted code falls to POSITION_UNKNOWN.
		switch (type) {
		case "G":
			position = SRConstPlayerPosition.POSITION_GOALKEEPER;
			break;
		case "D":
			position = SRConstPlayerPosition.POSITION_DEFENDER;
			break;
		case "M":
			position = SRConstPlayerPosition.POSITION_MIDFIELDER;
			break;
		case "F":
			position = SRConstPlayerPosition.POSITION_STRIKER;
			break;
		case "C":
			position = SRConstPlayerPosition.POSITION_CENTER;
			break;
		case "LW":
			position = SRConstPlayerPosition.POSITION_LEFT_WINGER;
			break;
		case "RW":
			position = SRConstPlayerPosition.POSITION_RIGHT_WINGER;
			break;
		default:
			position = SRConstPlayerPosition.POSITION_UNKNOWN;
			break;
		}
		
		return position;
	}
	
	/**
	 * Returns default position
	 * @return SRConstPlayerPosition position enum value
	 */
	public SRConstPlayerPosition getDefaultPosition() {
		// Null only when the constructor failed before parsePosition ran.
		return defaultPosition;
	}
	
	/**
	 * Returns default position name
	 * @return position name
	 */
	public String getDefaultPositionName() {
		return defaultPositionName;
	}

	/**
	 * Returns shortname of the position
	 * @return string containing player position shortname
	 */
	public String getShortname () {
		return shortname;
	}
}
