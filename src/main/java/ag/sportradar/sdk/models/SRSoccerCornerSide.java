/*
 * Corner side with a display name from "side" and an enum mapped from "sideid".
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstCornerSide;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRSoccerCornerSide extends SRObject {

    private static final long serialVersionUID = 1;

    private static final Logger logger = LoggerFactory.getLogger(SRSoccerCornerSide.class);

    protected String name;
    protected SRConstCornerSide id;

    public SRSoccerCornerSide(JSONObject jsonData) {
        try {
            // The "" default keeps name non-null even when "side" is absent.
            name = jsonData.optString("side", "");

            String sideId = jsonData.getString("sideid");
            // The match is exact and case-sensitive, so "right" maps to UNKNOWN. A missing
            // "sideid" throws and leaves id null rather than UNKNOWN.
            if ("Right".equals(sideId)) {
                id = SRConstCornerSide.CORNERSIDE_RIGHT;
            } else if ("Left".equals(sideId)) {
                id = SRConstCornerSide.CORNERSIDE_LEFT;
            } else {
                id = SRConstCornerSide.CORNERSIDE_UNKNOWN;
            }
        } catch (JSONException e) {
            logger.error("Error while parsing SRSoccerCornerSide. Details: {}", e.getMessage());
        }
    }

    
    public SRConstCornerSide getId() {
        return id;
    }

    
    public String getName() {
        return name;
    }
}
