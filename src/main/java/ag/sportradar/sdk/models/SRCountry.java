/*
 * Holds a country parsed from a JSON object: id, name, two- and three-letter codes taken from "a2"
 * and "a3", and the continent id and name, all read back through getters.
 */
package ag.sportradar.sdk.models;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRCountry extends SRObject {
    private static final Logger logger = LoggerFactory.getLogger(SRCountry.class);
    private static final long serialVersionUID = 1L;

    protected int countryId;
    protected String countryName;
    protected String countryCode;
    protected String countryAbbr;
    protected int continentId;
    protected String continent;

    /**
     * All six keys are read with throwing getters in the order shown. The first missing or
     * mistyped key logs an error and leaves that field and every later one at its default of 0 or
     * null.
     */
    public SRCountry(final JSONObject jsonData) {
        try {
            this.countryId = jsonData.getInt("_id");
            this.countryName = jsonData.getString("name");
            this.countryCode = jsonData.getString("a2");
            this.countryAbbr = jsonData.getString("a3");
            this.continentId = jsonData.getInt("continentid");
            this.continent = jsonData.getString("continent");
        } catch (JSONException e) {
            logger.error("Error while parsing SRCountry. Details: {}", e.getMessage());
        }
    }

    public int getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryAbbr() {
        return countryAbbr;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getContinent() {
        return continent;
    }

    public int getContinentId() {
        return continentId;
    }
}
