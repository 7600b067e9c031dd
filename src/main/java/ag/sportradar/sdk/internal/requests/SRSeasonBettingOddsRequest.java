package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.enums.SRConstMatchOddType;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.models.SRMatchOdd;
import ag.sportradar.sdk.responses.SRObjectResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles the request for the prematch odds for all matches in a season.
 */
public class SRSeasonBettingOddsRequest extends SRFishnetRequest<SRObjectResponse<Map<Integer, Map<SRConstMatchOddType, SRMatchOdd>>>> {
    private static final Logger logger = LoggerFactory.getLogger(SRSeasonBettingOddsRequest.class);
    /**
     * Captures the path segment after "/feeds/?/" so it can be swapped for the configured
     * bookmaker.
     */
    private static final Pattern clientPattern = Pattern.compile("(?:.+?)/feeds/\\?/(.+?)/");

    private SRObjectResponse<Map<Integer, Map<SRConstMatchOddType, SRMatchOdd>>> requestResponse;

    /**
     * The map is a field that is never cleared, so parsing twice on the same instance merges the
     * results.
     */
    private Map<Integer, Map<SRConstMatchOddType, SRMatchOdd>> preMatchesOdds = new HashMap<Integer, Map<SRConstMatchOddType, SRMatchOdd>>();

    private int seasonId;

    /**
     * Creates a season odds request.
     *
     * @param seasonId the season id.
     */
    public SRSeasonBettingOddsRequest(int seasonId) {
        super();
        this.seasonId = seasonId;
    }


    /**
     * Parses the json response and creates an SRObjectResponse with the odds per match.
     *
     * @param response the json response.
     */
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);

                if (data.has("odds") && data.get("odds") instanceof JSONObject) {
                    JSONObject odds = data.getJSONObject("odds");


                    Iterator<String> matchesIterator = odds.keys();
                    while (matchesIterator.hasNext() ) {
                        String matchIdKey = matchesIterator.next();

                        // Match entries that are not objects are skipped, and so are odds entries
                        // further down.
                        if ( odds.get(matchIdKey) instanceof JSONObject ) {

                            JSONObject matchOddsJson = odds.getJSONObject(matchIdKey);
                            Map<SRConstMatchOddType, SRMatchOdd> preMatchOdds = new HashMap<SRConstMatchOddType, SRMatchOdd>();

                            Iterator<String> oddsIterator = matchOddsJson.keys();
                            while (oddsIterator.hasNext() ) {
                                String oddsType = oddsIterator.next();

                                if ( matchOddsJson.get(oddsType) instanceof JSONObject ) {
                                    JSONObject oddsJson = matchOddsJson.getJSONObject(oddsType);
                                    SRMatchOdd matchOdd = new SRMatchOdd(oddsJson);
                                    // The key is the type id from the parsed odd, not the JSON
                                    // key, so two entries with the same type keep only the last.
                                    preMatchOdds.put(matchOdd.getType().getId(), matchOdd);
                                }
                            }

                            // The key must be numeric; parseInt throws NumberFormatException,
                            // which this catch block does not handle.
                            int matchId = Integer.parseInt(matchIdKey);
                            this.preMatchesOdds.put(matchId, preMatchOdds);
                        }
                    }
                }

            } catch (JSONException e) {
                logger.error("Error while parsing season odds response.", e);
            }

            requestResponse = new SRObjectResponse<Map<Integer, Map<SRConstMatchOddType, SRMatchOdd>>>(this.preMatchesOdds);
        }
    }

    public SRObjectResponse<Map<Integer, Map<SRConstMatchOddType, SRMatchOdd>>> getResponse() {
        return requestResponse;
    }

    /**
     * Returns the url path for this request.
     *
     * @return Returns the url path for this request.
     */
    protected String getUrlPath() {
        return String.format("season_bookmakerodds/%d", this.seasonId);
    }

    @Override
    public String getRequestUrl() {
        String fullUrl = super.getRequestUrl();
        String bookmaker = SRConfigManager.getInstance().getConfiguration().getPreMatchOddsBookmaker();
        Matcher m = clientPattern.matcher(fullUrl);
        if ( m.find() ) {
            // The captured segment is replaced, and the slash after it is kept by cutting at
            // m.end()-1. For example, ".../feeds/?/abc/x" becomes ".../feeds/?/BOOK/x".
            fullUrl = fullUrl.substring(0, m.start(1)) + bookmaker + fullUrl.substring(m.end()-1);
        }

        return fullUrl;
    }
    /**
     * Returns the name of the main identifier used by this request.
     *
     * @return Returns the name of the main identifier used by this request.
     */
    public String getMainIdent() {
        return "betting";
    }

    /**
     * Returns the name of the sub identifier used by this request.
     *
     * @return Returns the name of the sub identifier used by this request.
     */
    public String getSubIdent() {
        return "season_bookmakerodds";
    }

    /**
     * Returns the id of the main or sub identifier for this request.
     *
     * @return Returns the id of the main or sub identifier for this request.
     */
    public int getContentId() {
        // Always zero: this request is identified by season only through its URL path.
        return 0;
    }
}
