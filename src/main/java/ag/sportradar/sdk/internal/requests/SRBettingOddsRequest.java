/*
 * Fetches pre-match betting odds for one day offset from the bookmaker named in the configuration,
 * and parses them into a map from match id to that match's odds keyed by odd type. Parsing runs
 * only when parseResponseBase accepts the reply; otherwise the response stays null.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.SRDataManager;
import ag.sportradar.sdk.enums.SRConstMatchOddType;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.models.SRMatchOdd;
import ag.sportradar.sdk.responses.SRBettingOddsResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRBettingOddsRequest extends SRFishnetRequest<SRBettingOddsResponse> {
    /**
     * Logger instance.
     */
    private final static Logger logger = LoggerFactory.getLogger(SRDataManager.class);

    // region Private variables

    /**
     * Request response
     */
    private SRBettingOddsResponse requestResponse;

    /**
     * Day offset for which pre-match odds are requested.
     */
    private int dayOffset;

    // endregion

    // region Constructor

    /**
     * Constructor
     */
    public SRBettingOddsRequest(int dayOffset) {
        // Used as given in the URL path; no range check is made.
        this.dayOffset = dayOffset;
    }

    // endregion

    // region Methods

    /**
     * Parse given response {@link JSONObject} and instantiate and fill {@link SRBettingOddsResponse} instance with it.
     */
    @Override
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            Map<Integer, Map<SRConstMatchOddType, SRMatchOdd>> preMatchesOdds = new HashMap<>();
            JSONObject data;

            try {
                // The data object holds one entry per match, keyed by the match id as text.
                data = this.mDoc.getJSONObject(Constants.jsonData);

                Iterator<String> matchesIterator = data.keys();
                while (matchesIterator.hasNext()) {
                    String matchIdKey = matchesIterator.next();

                    // Can not parse array.
                    if (data.get(matchIdKey) instanceof JSONObject) {
                        JSONObject matchOddsJson = data.getJSONObject(matchIdKey);
                        Map<SRConstMatchOddType, SRMatchOdd> preMatchOdds = new HashMap<>();

                        Iterator<String> oddsIterator = matchOddsJson.keys();
                        while (oddsIterator.hasNext()) {
                            String oddsType = oddsIterator.next();

                            // Can not parse array.
                            if (matchOddsJson.get(oddsType) instanceof JSONObject) {
                                JSONObject oddsJson = matchOddsJson.getJSONObject(oddsType);
                                SRMatchOdd matchOdd = new SRMatchOdd(oddsJson);
                                // Odds are keyed by the odd's type id, so two entries of the same
                                // type leave only the one read last.
                                preMatchOdds.put(matchOdd.getType().getId(), matchOdd);
                            }
                        }

                        // Each object-valued key must be a decimal integer, since Integer.parseInt
                        // throws NumberFormatException for anything else and only JSONException is
                        // caught here. A match is stored only after all its odds have parsed, so
                        // an error partway through leaves that match out.
                        int matchId = Integer.parseInt(matchIdKey);
                        preMatchesOdds.put(matchId, preMatchOdds);
                    }
                }
            } catch (JSONException e) {
                // On a JSON error the loops stop, and matches finished before it are still
                // returned.
                logger.error("Error while parsing pre-match response.", e);
            }

            // Built even after a parse error, holding whatever was gathered, which may be an empty
            // map.
            this.requestResponse = new SRBettingOddsResponse(preMatchesOdds);
        }
    }

    @Override
    public SRBettingOddsResponse getResponse() {
        return this.requestResponse;
    }

    @Override
    protected String getUrlPath() {
        String bookmaker = SRConfigManager.getInstance().getConfiguration().getPreMatchOddsBookmaker();
        // For example, dayOffset 2 gives /bet_get/ followed by the bookmaker, then /2.
        return String.format("/bet_get/%s/%d", bookmaker, dayOffset);
    }

    @Override
    public String getMainIdent() {
        return "betting";
    }

    @Override
    public String getSubIdent() {
        return "bet_get";
    }

    @Override
    public int getContentId() {
        return 0;
    }

    // endregion
}
