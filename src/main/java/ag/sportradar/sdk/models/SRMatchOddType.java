package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstMatchOddType;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Type of an odds entry, read from the same JSON node as SRMatchOdd.
 */
public class SRMatchOddType extends SRObject {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(SRMatchOddType.class);

    /**
     * Odd type id.
     */
    protected SRConstMatchOddType oddstypeid;

    /**
     * Odd type name.
     */
    protected String name;

    /**
     * Odd type short name.
     */
    protected String shortName;

    public SRMatchOddType(JSONObject jsonData) {
        try {
            // oddstypeid is required. Without it, every field stays null.
            final int id = jsonData.getInt("oddstypeid");
            oddstypeid = SRConstMatchOddType.parse(id);
            name = jsonData.getString("oddstype");
            // optString yields an empty string when the short name is absent.
            shortName = jsonData.optString("oddstypeshort");
        } catch (JSONException e) {
            logger.error("JSON parsing error in SRMatchOddType. Details: {}", e.getMessage());
        }
    }

    /**
     * Gets odd type id.
     *
     * @return Odd type id.
     */
    public SRConstMatchOddType getId() {
        return oddstypeid;
    }

    /**
     * Gets odd type name.
     *
     * @return Odd type name.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets odd type short name.
     *
     * @return Odd type short name.
     */
    public String getShortName() {
        return shortName;
    }
}
