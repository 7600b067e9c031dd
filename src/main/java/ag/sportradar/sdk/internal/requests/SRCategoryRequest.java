/*
 * Requests the categories of one sport for the configured service and turns the data array into
 * SRCategory objects. When the backend filter is set, only the categories it allows are kept.
 * Parsing runs only when parseResponseBase accepts the reply. sport must be non-null, since the
 * path, the content id and every category read it.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.internal.backend.SRBackendManager;
import ag.sportradar.sdk.internal.backend.SRExtConfiguration;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.responses.SRObjectListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Request for list of categories in a {@link ag.sportradar.sdk.models.SRSport}.
 */
public class SRCategoryRequest extends SRFishnetRequest<SRObjectListResponse<SRCategory>> {


    private static final Logger logger = LoggerFactory.getLogger(SRCategoryRequest.class);
    private SRObjectListResponse<SRCategory> requestResponse;
    /**
     * The sport whose categories are requested; each parsed category is built with it.
     */
    private SRSport sport;

    public SRCategoryRequest(SRSport sport) {
        this.sport = sport;
    }

    @Override
    public void parseResponse(JSONObject response) {
        if(super.parseResponseBase(response)) {
            List<SRCategory> categoryList = new ArrayList<>();
            JSONArray data;
            // Read once per parse; null means every category is kept.
            SRExtConfiguration.Filter filter = SRBackendManager.getInstance().getFilter();

            try {
                data = mDoc.getJSONArray(Constants.jsonData);

                for (int i = 0; i < data.length(); i++) {
                    JSONObject categoryJson = data.getJSONObject(i);
                    SRCategory c = new SRCategory(categoryJson, sport);
                    if (filter != null) {
                        // The sport test gives the same answer for every category, so a rejected
                        // sport yields an empty list. Otherwise each category's own id decides.
                        if(filter.testSportId(sport.getSportId().getSportId()) && filter.testCategoryId(c.getCategoryId())) {
                            categoryList.add(c);
                        }
                    } else {
                        categoryList.add(c);
                    }
                }
            } catch (JSONException e) {
                // Categories parsed before the error are kept, and the response is still built
                // from them.
                logger.error("Exception in SRCategoryRequest. Details: " + e.getMessage());
            }

            requestResponse = new SRObjectListResponse<>(categoryList, mDob);
        }
    }

    @Override
    public SRObjectListResponse<SRCategory> getResponse() {
        return requestResponse;
    }

    /**
     * <p>Customize URI path.
     *
     * @return URI for this request.
     */
    @Override
    public String getUrlPath() {
        final String service = SRConfigManager.getInstance().getConfiguration().getServiceId();
        // No leading slash is added. For example, sport id 1 gives config_categories/, then the
        // service id, then /1.
        return "config_categories/" + service + "/" + sport.getSportId().getSportId();
    }

    @Override
    public String getMainIdent() {
        return "sport";
    }

    @Override
    public String getSubIdent() {
        return "config_categories";
    }

    @Override
    public int getContentId() {
        // The sport id serves as the content id.
        return sport.getSportId().getSportId();
    }
}
