/*
 * Fetches the live table of a tournament. Each entry of data.tablerows becomes an SRLiveTableItem
 * parsed with the sport given to the constructor. The rows are wrapped with the feed's max age
 * into an SRLiveTableResponse, which is built only after the base envelope parse succeeds.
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

public class SRLiveTableRequest extends SRFishnetRequest<SRLiveTableResponse> {
    private static final Logger logger = LoggerFactory.getLogger(SRLiveTableRequest.class);

    private final int tournamentId;
    private SRLiveTableResponse requestResponse;
    private final SRConstSports sportId;

    @Override
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            // The list is created before the try block, so a JSON error leaves the rows parsed
            // before the failing one, not null.
            List<SRLiveTableItem> liveTableItems = new ArrayList<>();
            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);
                JSONArray tableRows = data.getJSONArray("tablerows");
                for (int i = 0; i < tableRows.length(); i++) {
                    SRLiveTableItem item = new SRLiveTableItem(tableRows.getJSONObject(i), sportId);
                    liveTableItems.add(item);
                }
            } catch (JSONException e) {
                logger.error("Exception in SRLiveTableRequest for tournament {}. Details: {}", tournamentId, e.getMessage());
            }
            // The response is built even after a parse error, in that case with the partial rows.
            requestResponse = new SRLiveTableResponse(liveTableItems, mMaxAge);
        }
    }

    @Override
    public SRLiveTableResponse getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        // Only the path is returned; the base class adds the feed base URL.
        return "tournament_livetable/" + tournamentId;
    }


    /**
     * sportId is passed to every row parser; tournamentId drives the path, the logging and the
     * content id.
     */
    public SRLiveTableRequest(int tournamentId, SRConstSports sportId) {
        this.tournamentId = tournamentId;
        this.sportId = sportId;
    }

    @Override
    public String getMainIdent() {
        return "tournament";
    }

    @Override
    public String getSubIdent() {
        // This sub ident keeps its trailing slash, and the base class also uses it as the data
        // traffic key.
        return "tournament_livetable/";
    }

    @Override
    public int getContentId() {
        return tournamentId;
    }
}
