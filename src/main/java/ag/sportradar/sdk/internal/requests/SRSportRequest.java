/*
 * Fetches the list of sports for the configured service and keeps only the sports the SDK
 * recognises that the backend filter also allows. parseResponse expects data to be a JSON array
 * and turns each entry into an SRSport. Sports that resolve to SPORT_UNKNOWN are logged and
 * dropped, and the rest pass through the optional filter. The result is cached under an ident
 * derived from the URL path for seven days.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.backend.SRBackendManager;
import ag.sportradar.sdk.internal.backend.SRExtConfiguration;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.responses.SRObjectListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRSportRequest extends SRFishnetRequest<SRObjectListResponse<SRSport>> {

    private static final Logger logger = LoggerFactory.getLogger(SRSportRequest.class);

    private SRObjectListResponse<SRSport> requestResponse;

    public SRSportRequest() {
    }

    @Override
    public void parseResponse(final JSONObject response) {
        if (super.parseResponseBase(response)) {
            List<SRSport> sportList = new ArrayList<>();
            try {
                JSONArray data = mDoc.getJSONArray(Constants.jsonData);
                // The filter is read once per parse, and a null filter means every recognised
                // sport is kept.
                SRExtConfiguration.Filter filter = SRBackendManager.getInstance().getFilter();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject sport = data.getJSONObject(i);
                    SRSport s = new SRSport(sport);
                    if (s.getSportId() == SRConstSports.SPORT_UNKNOWN) {
                        logger.info("Unsupported sport received: {}", s.getName());
                    }
                    else {
                        if (filter != null) {
                            // The filter is tested against the inner id from the sport's
                            // SRConstSports value.
                            if (filter.testSportId(s.getSportId().getSportId()))
                                sportList.add(s);
                        }
                        else
                            sportList.add(s);
                    }
                }
            } catch (JSONException e) {
                logger.error("Exception in SRSportRequest. Details: {}", e.getMessage());
            }
            // Created even after a JSONException, so the list then holds only the sports accepted
            // before the failure.
            requestResponse = new SRObjectListResponse<>(sportList, mDob);
        }
    }

    @Override
    public SRObjectListResponse<SRSport> getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        // The service id is read on each call, so both the URL and the cache ident follow the
        // current configuration.
        final String service = SRConfigManager.getInstance().getConfiguration().getServiceId();
        return "config_sports/" + service;
    }

    @Override
    public String getDataTrafficIdent() {
        return "config_sports";
    }

    @Override
    public String getCacheIdent() {
        // For example, service "abc" gives the path "config_sports/abc" and the cache ident
        // "config_sports_abc".
        return getUrlPath().replace("/", "_");
    }

    @Override
    public int getCacheTTLSeconds() {
        // 7 × 24 × 3600 = 604800 seconds.
        return 604800;
    } // 7 days

    @Override
    public String getMainIdent() {
        // This request returns null for both idents and 0 for the content id, because it is not
        // tied to any tournament or season.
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
}
