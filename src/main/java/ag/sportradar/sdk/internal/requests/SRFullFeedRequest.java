/*
 * Requests the full event feed for one day value and hands the data array to SRFullResponseParser.
 * The parser returns lists of sports, categories, tournaments and matches, which are packaged with
 * dob, max age and day into an SRFullFeedResponse. The path depends on configuration: the debug
 * feed uses a fixed path, otherwise the service id and an optional config id are added. Null main
 * and sub idents make the base class skip usage tracking.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.internal.common.SRFullResponseParser;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.responses.SRFullFeedResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRFullFeedRequest extends SRFishnetRequest<SRFullFeedResponse> {
    private static final Logger logger = LoggerFactory.getLogger(SRFullFeedRequest.class);

    /**
     * The day value goes into the path; 0 is labelled "today" in the data traffic ident.
     */
    private int mDay = 0;
    private List<SRSport> sports;
    private List<SRCategory> categories;
    private List<SRTournamentBase> tournaments;
    private List<SRMatchBase> matches;
    private SRFullFeedResponse requestResponse;

    @Override
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            try {
                // Here data is an array, unlike in the other requests, which read an object.
                JSONArray data = mDoc.getJSONArray(Constants.jsonData);
                SRFullResponseParser.FullResponse fullResponse = SRFullResponseParser.parse(mDay, mDob, data);
                // The lists are replaced only after the parser returns, so a parse error leaves
                // the empty lists from the constructor.
                sports = fullResponse.sports;
                categories = fullResponse.categories;
                tournaments = fullResponse.tournaments;
                matches = fullResponse.matches;
            } catch (JSONException e) {
                logger.error("Error in SRFullFeedRequest for day " + mDay + ". Details: " + e.getMessage());
            }
            // The response is built even after a JSON error, in that case with empty lists.
            requestResponse = new SRFullFeedResponse(mDob, mMaxAge, mDay, sports, categories, tournaments, matches);
        }
    }

    @Override
    public SRFullFeedResponse getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        String queryString;
        if (!SRConfigManager.getInstance().isDebugFeed()) {
            String serviceId = SRConfigManager.getInstance().getConfiguration().getServiceId();
            String configId = SRConfigManager.getInstance().getConfiguration().getConfigId();
            // For example, mDay 2, service id "10" and config id "5" give "event_fullfeed/2/10/5";
            // with a null config id the result is "event_fullfeed/2/10".
            if (configId != null)
                queryString = String.format("event_fullfeed/%d/%s/%s", mDay, serviceId, configId);
            else
                queryString = String.format("event_fullfeed/%d/%s", mDay, serviceId);
        } else {
            // The debug path ignores the day and the service configuration.
            queryString = "liveodds_upcoming";
        }
        return queryString;
    }

    public SRFullFeedRequest(int day) {
        super();
        mDay = day;
        // The lists start empty so that the response never carries null lists, even when parsing
        // fails.
        sports = new ArrayList<>();
        categories = new ArrayList<>();
        tournaments = new ArrayList<>();
        matches = new ArrayList<>();
    }

    @Override
    public String getMainIdent() {
        return null;
    }

    @Override
    public String getSubIdent() {
        return null;
    }

    @Override
    public int getContentId() {
        return 0;
    }

    @Override
    public String getDataTrafficIdent() {
        // Day 0 gets its own traffic label, separate from the other days.
        return (mDay != 0) ? "event_fullfeed" : "event_fullfeed (today)";
    }
}
