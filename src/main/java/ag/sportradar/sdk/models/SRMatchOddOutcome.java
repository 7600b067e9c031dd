package ag.sportradar.sdk.models;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One outcome of a bet with its price. Parsing stops at the first missing required field.
 */
public class SRMatchOddOutcome extends SRObject {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(SRMatchOddOutcome.class);

    /**
     * Odd id.
     */
    protected int id;

    /**
     * Odd name.
     */
    protected String name;

    /**
     * Odd value.
     */
    protected float odds;

    protected String tbid;

    public SRMatchOddOutcome(JSONObject jsonData) {
        try {
            id = jsonData.getInt("id");
            name = jsonData.getString("name");
            // The odds are read as double and narrowed to float, so precision can drop.
            odds = (float) jsonData.getDouble("odds");
            // tbid is required. If it is missing, the id, name and odds already set are kept and
            // tbid stays null.
            tbid = jsonData.getString("tbid");
        } catch (JSONException e) {
            logger.error("JSON parsing error in SRMatchOddOutcome. Details: {}", e.getMessage());
        }
    }

    /**
     * Gets outcome id.
     *
     * @return Outcome id.
     */
    public int getId() {
        return id;
    }

    /**
     * Gets outcome name.
     *
     * @return Outcome name.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets outcome odd value.
     *
     * @return Odd value.
     */
    public float getOdds() {
        return odds;
    }

    /**
     * Gets tbid.
     *
     * @return tbid.
     */
    public String getTbid() {
        return tbid;
    }
}
