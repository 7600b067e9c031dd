package ag.sportradar.sdk.models;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Odds offered by one bookmaker for one bet type. Outcomes may arrive as an array or as an object
 * keyed by numeric strings.
 */
public class SRMatchOdd extends SRObject {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(SRMatchOdd.class);

    /**
     * Bookmaker id (different bookmakers have different odds).
     */
    protected int bookmakerId;

    /**
     * Bookmaker bet id.
     */
    protected int bookmakerBetId;

    /**
     * Field indicating whether bookmaker is actually offering this bet.
     */
    protected boolean livebet;

    protected String extra;

    protected SRMatchOddType type;

    /**
     * List of odds offered by given bookmaker for given bet type.
     */
    protected List<SRMatchOddOutcome> odds;

    public SRMatchOdd(JSONObject jsonData) {
        try {
            bookmakerId = jsonData.optInt("bookmakerid");
            bookmakerBetId = jsonData.optInt("bookmakerbetid");
            livebet = jsonData.optBoolean("livebet");
            extra = jsonData.optString("extra");
            type = new SRMatchOddType(jsonData);
            odds = new ArrayList<>();
            // get throws when outcomes is absent. The Throwable handler below catches it and
            // leaves the odds list empty.
            Object object = jsonData.get("outcomes");

            if (object instanceof JSONArray) {
                final JSONArray outcomesJsonArray = jsonData.getJSONArray("outcomes");
                for (int i = 0; i < outcomesJsonArray.length(); i++) {
                    JSONObject outcomeJson = outcomesJsonArray.getJSONObject(i);
                    odds.add(new SRMatchOddOutcome(outcomeJson));
                }
            } else if (object instanceof JSONObject) {
                JSONObject outcomesJson = jsonData.getJSONObject("outcomes");
                // A TreeSet orders the keys numerically, so "10" follows "2". Ordering the strings
                // would put "10" first.
                Set<Integer> orderedKeys = new TreeSet<>();

                Iterator<String> keys = outcomesJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // A non-numeric key throws NumberFormatException. The Throwable handler
                    // catches it, and the outcomes already added are kept.
                    orderedKeys.add(Integer.valueOf(key));
                }
                for (Integer key : orderedKeys) {
                    JSONObject outcomeJson = outcomesJson.getJSONObject(String.valueOf(key));
                    odds.add(new SRMatchOddOutcome(outcomeJson));
                }
            } else {
                logger.error("JSON parsing error in SRMatchOdd. Unknown type of field outcomes.");
            }
        } catch (Throwable t) {
            logger.error("JSON parsing error in SRMatchOdd, bookmakerBetId = ({}). Details: {}", bookmakerBetId, t.getMessage());
        }
    }

    /**
     * Gets bookmaker id that provided given set of odds.
     *
     * @return Bookmaker id.
     */
    public int getBookmakerId() {
        return bookmakerId;
    }

    /**
     * Gets bookmaker bet id.
     *
     * @return Bookmaker bet id.
     */
    public int getBookmakerBetId() {
        return bookmakerBetId;
    }

    /**
     * Gets odd type.
     */
    public SRMatchOddType getType() {
        return type;
    }

    /**
     * Gets list of odds for possible bet outcomes.
     *
     * @return List of bet odds.
     */
    public List<SRMatchOddOutcome> getOdds() {
        return odds;
    }

    /**
     * Checks if bookmaker is actually offering this bet.
     *
     * @return If true, then bookmaker is actually taking live bets for this bet.
     */
    public boolean isLivebet() {
        return livebet;
    }

    /**
     * Gets additional data related to bet type.
     *
     * @return Additional data related to bet type.
     */
    public String getExtra() {
        return extra;
    }
}
