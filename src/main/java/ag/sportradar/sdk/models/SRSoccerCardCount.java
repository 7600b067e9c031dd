/*
 * Card counts read from JSON, and both keys are required. A missing yellow_count stops parsing, so
 * red stays 0 too. A missing red_count keeps the yellow value already read.
 */
package ag.sportradar.sdk.models;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRSoccerCardCount extends SRObject {

    private static final long serialVersionUID = 1;

    private static final Logger logger = LoggerFactory.getLogger(SRSoccerCardCount.class);

    protected int yellowCount;
    protected int redCount;

    public SRSoccerCardCount(JSONObject jsonData) {
        try {
            yellowCount = jsonData.getInt("yellow_count");
            redCount = jsonData.getInt("red_count");
        } catch (JSONException e) {
            logger.error("Error while parsing SRSoccerCardCount. Details: {}", e.getMessage());
        }
    }

    
    public int getRedCount() {
        return redCount;
    }

    
    public int getYellowCount() {
        return yellowCount;
    }
}
