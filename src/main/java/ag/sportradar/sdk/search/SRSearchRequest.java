/*
 * Searches by free text and turns the reply into a list response of SRSearchResultItem. getUrlPath
 * places the encoded query in the path, and the SRFishnetRequest base checks the received document
 * through parseResponseBase. parseResponse then reads the results array under the data key.
 * getResponse returns null until parseResponse has run on a document the base accepts.
 */
package ag.sportradar.sdk.search;

import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.requests.SRFishnetRequest;
import ag.sportradar.sdk.responses.SRObjectListResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Searches the feed for teams, players and tournaments by name.
 */
public class SRSearchRequest extends SRFishnetRequest<SRObjectListResponse<SRSearchResultItem>> {

    private static final Logger logger = LoggerFactory.getLogger(SRSearchRequest.class);

    private final String searchQuery;
    private SRObjectListResponse<SRSearchResultItem> requestResponse;

    public SRSearchRequest(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    @Override
    public void parseResponse(JSONObject response) {
        // Only a document the base accepts produces a response; otherwise requestResponse keeps
        // its earlier value, which is null on a new request.
        if (super.parseResponseBase(response)) {
            List<SRSearchResultItem> items = new ArrayList<>();
            // A JSON error part way through the array is logged, and the items parsed before it
            // are kept. A broken entry therefore shortens the list instead of failing the request.
            try {
                JSONArray results = mDoc.getJSONObject(Constants.jsonData).getJSONArray("results");
                for (int i = 0; i < results.length(); i++) {
                    items.add(new SRSearchResultItem(results.getJSONObject(i)));
                }
            } catch (JSONException e) {
                logger.error("Exception in SRSearchRequest. Details: {}", e.getMessage());
            }
            // The list carries the base's mDob as its dob, and the list may be empty.
            requestResponse = new SRObjectListResponse<>(items, mDob);
        }
    }

    @Override
    public SRObjectListResponse<SRSearchResultItem> getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        try {
            // URLEncoder turns spaces into '+', and a literal '+' into %2B. Replacing '+'
            // therefore changes only the spaces, so "real madrid" becomes
            // search_query/real%20madrid.
            return "search_query/" + URLEncoder.encode(searchQuery, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // The Java platform must always support UTF-8, so this only wraps a checked exception
            // into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getMainIdent() {
        return "search";
    }

    @Override
    public String getSubIdent() {
        return "search_query";
    }

    @Override
    public int getContentId() {
        return 0;
    }
}
