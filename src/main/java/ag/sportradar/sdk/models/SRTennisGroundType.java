/*
 * Builds a tennis ground type from a JSON object: the constructor maps the numeric "mainid" to a
 * ground type constant through parseGroundType and reads the display name, and the getters expose
 * both.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstTennisGroundType;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRTennisGroundType extends SRObject {
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(SRTennisGroundType.class);

    protected SRConstTennisGroundType type;
    protected String name;

    public SRTennisGroundType(JSONObject jsonData) {
        try {
            // If "mainid" is missing or not numeric, the exception also skips reading the name, so
            // both fields stay null and only a log entry remains.
            type = parseGroundType(jsonData.getInt("mainid"));
            name = jsonData.getString("name");
        } catch (JSONException e) {
            logger.error("Error while parsing SRTennisGroundType. Details: {}", e.getMessage());
        }
    }

    private SRConstTennisGroundType parseGroundType(int type) {
        // Codes 1 to 4 map to clay, hardcourt, indoor and grass; any other value, such as 0 or 5,
        // gives the unknown type instead of failing.
        return (type == 1) ? SRConstTennisGroundType.TENNIS_GROUND_TYPE_CLAY :
                (type == 2) ? SRConstTennisGroundType.TENNIS_GROUND_TYPE_HARDCOURT :
                        (type == 3) ? SRConstTennisGroundType.TENNIS_GROUND_TYPE_INDOOR :
                                (type == 4) ? SRConstTennisGroundType.TENNIS_GROUND_TYPE_GRASS :
                                        SRConstTennisGroundType.TENNIS_GROUND_TYPE_UNKNOWN;
    }

    public SRConstTennisGroundType getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
