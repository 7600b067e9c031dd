package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.models.SRMatchTableComparison;
import ag.sportradar.sdk.responses.SRMatchTableSliceResponse;

import org.json.JSONObject;

/**
 * Handles the data fetching of the team table comparison.
 */
public class SRMatchTableSliceRequest extends SRFishnetRequest<SRMatchTableSliceResponse> {
    private SRMatchTableSliceResponse requestResponse;
    private final int matchId;
    private final SRConstSports sportId;

    /**
     * Creates a match table slice request.
     *
     * @param matchId the match id.
     * @param sportId the sport id of the match.
     */
    public SRMatchTableSliceRequest(int matchId, SRConstSports sportId) {
        super();
        this.matchId = matchId;
        this.sportId = sportId;
    }

    /**
     * Parses the json response and creates an SRMatchTableSliceResponse.
     *
     * @param response the json response.
     */
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            // The response is built only when the base parse succeeds; otherwise getResponse still
            // returns null.
            SRMatchTableComparison comparisonItem = null;

            // A missing data object gives a response whose comparison item is null instead of
            // throwing an error.
            JSONObject data = mDoc.optJSONObject(Constants.jsonData);
            if (data != null) {
                comparisonItem = new SRMatchTableComparison(data, this.sportId);
            }
            requestResponse = new SRMatchTableSliceResponse(comparisonItem);
        }
    }

    /**
     * Returns the match table slice response.
     *
     * @return Returns the match table slice response.
     */
    public SRMatchTableSliceResponse getResponse() {
        return requestResponse;
    }

    /**
     * Returns the url path for this request.
     *
     * @return Returns the url path for this request.
     */
    public String getUrlPath() {
        return "stats_match_tableslice/" + this.matchId;
    }

    /**
     * Returns the name of the main identifier used by this request.
     *
     * @return Returns the name of the main identifier used by this request.
     */
    public String getMainIdent() {
        return "match";
    }

    /**
     * Returns the name of the sub identifier used by this request.
     *
     * @return Returns the name of the sub identifier used by this request.
     */
    public String getSubIdent() {
        return "stats_match_tableslice";
    }

    /**
     * Returns the id of the main or sub identifier for this request.
     *
     * @return Returns the id of the main or sub identifier for this request.
     */
    public int getContentId() {
        return this.matchId;
    }
}
