/*
 * Fetches the configured tournament tree. The payload's data member is a JSON array, handed whole
 * to SRTournamentStructure and wrapped in the response. The URL uses the service id and adds the
 * config id only when one is set. The cache key comes from that path, with a one-day lifetime. The
 * request has no main or sub ident, reports content id 0, and uses "config_tree" as its
 * data-traffic ident.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.models.SRTournamentStructure;
import ag.sportradar.sdk.responses.SRObjectResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRTournamentTreeRequest extends SRFishnetRequest<SRObjectResponse<SRTournamentStructure>> {
    private static final Logger logger = LoggerFactory.getLogger(SRTournamentTreeRequest.class);

    private SRObjectResponse<SRTournamentStructure> requestResponse;
    /**
     * A field rather than a local, so it is never cleared. If a later parse throws before
     * assignment, the structure from the previous parse, or null, is wrapped again.
     */
    private SRTournamentStructure tournamentStructure;

    @Override
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            try {
                // Here data is read as an array, unlike the other requests, which read it as an
                // object.
                JSONArray data = mDoc.getJSONArray(Constants.jsonData);
                tournamentStructure = new SRTournamentStructure(data);

            } catch (JSONException e) {
                SRTournamentTreeRequest.logger.error("Exception in SRTournamentTreeRequest. Details: {}", e.getMessage());
            }

            this.requestResponse = new SRObjectResponse<SRTournamentStructure>(tournamentStructure);
        }
    }

    @Override
    public SRObjectResponse<SRTournamentStructure> getResponse() {
        return this.requestResponse;
    }

    @Override
    public String getUrlPath() {
        String serviceId = SRConfigManager.getInstance().getConfiguration().getServiceId();
        String configId = SRConfigManager.getInstance().getConfiguration().getConfigId();

        // Service "s1" with config "c2" gives "config_tree/s1/c2"; with a null config id it gives
        // "config_tree/s1".
        return configId != null ? String.format("config_tree/%s/%s", serviceId, configId) : String.format("config_tree/%s", serviceId);
    }

    @Override
    public String getDataTrafficIdent() {
        return "config_tree";
    }

    @Override
    public String getCacheIdent() {
        // Those paths give cache idents "config_tree_s1_c2" and "config_tree_s1".
        return getUrlPath().replace("/", "_");
    }

    @Override
    public int getCacheTTLSeconds() {
        // 86400 seconds, one day.
        return 60 * 60 * 24;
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
}
