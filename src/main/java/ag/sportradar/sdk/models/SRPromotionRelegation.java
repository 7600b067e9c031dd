/*
 * Reads a promotion or relegation entry's name, short name and position from JSON. optString and
 * optInt return defaults instead of throwing, so missing keys yield empty strings or 0.
 */
package ag.sportradar.sdk.models;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRPromotionRelegation extends SRObject {
    private static final Logger logger = LoggerFactory.getLogger(SRPromotionRelegation.class);

    protected String name;
    protected String shortName;
    protected int position;

    public SRPromotionRelegation(JSONObject jsonData) {
        try {
            // org.json's optString returns "" for a missing key, so name is non-null after this
            // constructor. optInt returns 0.
            name = jsonData.optString("name");
            shortName = jsonData.optString("shortname");
            position = jsonData.optInt("position");
        } catch (Throwable e) {
            logger.error("JSON parsing error in SRPromotionRelegation.", e);
        }
    }

    
    public String getName() {
        return name;
    }

    
    public String getShortName() {
        return shortName;
    }

    
    public int getPosition() {
        return position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SRPromotionRelegation that = (SRPromotionRelegation) o;

        // name is compared without a null check, which relies on the constructor having set it.
        if (!name.equals(that.name)) return false;
        return shortName != null ? shortName.equals(that.shortName) : that.shortName == null;

    }

    @Override
    public int hashCode() {
        // Uses the usual 31-based combination, with a null shortName contributing 0.
        int result = name.hashCode();
        result = 31 * result + (shortName != null ? shortName.hashCode() : 0);
        return result;
    }
}
