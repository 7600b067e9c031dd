/*
 * Fetches a season's standings and maps the rows of its first table to SRLiveTableItem objects.
 * parseResponse looks at data.tables, and when it is a non-empty array it reads only entry 0's
 * "tablerows". The rows go into an SRLiveTableResponse together with mMaxAge from the base
 * request, and getResponse hands that response out. The season id is used for the URL path, for
 * the content id and in log messages.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.models.SRLiveTableItem;
import ag.sportradar.sdk.responses.SRLiveTableResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRSeasonTableRequest extends SRFishnetRequest<SRLiveTableResponse> {

    private static final Logger logger = LoggerFactory.getLogger(SRSeasonTableRequest.class);

    private SRLiveTableResponse requestResponse;
    private final int currentSeasonId;
    private final SRConstSports sportId;

    public SRSeasonTableRequest(int currentSeasonId, SRConstSports sportId) {
        this.currentSeasonId = currentSeasonId;
        this.sportId = sportId;
    }

    @Override
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            List<SRLiveTableItem> liveTableItems = new ArrayList<>();
            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);
                // A missing or non-array "tables" leaves the item list empty, and an empty
                // response is still produced.
                if (data.has("tables") && data.opt("tables") instanceof JSONArray) {
                    JSONArray tables = (JSONArray) data.opt("tables");
                    if (tables.length() > 0) {
                        // Only the first table is read, and any later tables are ignored.
                        JSONArray tableRows = tables.optJSONObject(0).getJSONArray("tablerows");
                        for (int i = 0; i < tableRows.length(); i++) {
                            SRLiveTableItem item = new SRLiveTableItem(tableRows.getJSONObject(i), sportId);
                            liveTableItems.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                logger.error("Exception in SRSeasonTableRequest for season {}. Details: {}", currentSeasonId, e.getMessage());
            }
            // The response is created even when parsing threw, and it carries whatever rows were
            // added before the exception.
            requestResponse = new SRLiveTableResponse(liveTableItems, mMaxAge);
        }
    }

    @Override
    public SRLiveTableResponse getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        return "stats_season_tables/" + currentSeasonId;
    }

    @Override
    public String getMainIdent() {
        return "tournament_season";
    }

    @Override
    public String getSubIdent() {
        return "stats_season_tables/";
    }

    @Override
    public int getContentId() {
        // The content id is the season id here, matching the "tournament_season" main ident.
        return currentSeasonId;
    }
}
