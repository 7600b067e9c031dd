/*
 * A backend request that hands back the parsed JSON object unchanged, wrapped in an
 * SRJSONObjectResponse.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.responses.SRJSONObjectResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SRBackendJSONObjectRequest extends SRBackendRequest<SRJSONObjectResponse, JSONObject> {
    /**
     * Stays null until parseResponse runs. getResponse returns this field rather than the
     * inherited requestResponse.
     */
    private SRJSONObjectResponse requestResponse;

    // region Constructors

    public SRBackendJSONObjectRequest(String url, Method method, Map<String, String> headers) {
        super(url, method, headers, JSONObject.class);
    }

    public SRBackendJSONObjectRequest(String url, Method method, Map<String, String> headers, JSONObject jsonBody) {
        super(url, method, headers, jsonBody, JSONObject.class);
    }

    public SRBackendJSONObjectRequest(String url, Method method, Map<String, String> headers, JSONArray jsonBody) {
        super(url, method, headers, jsonBody, JSONObject.class);
    }

    // endregion

    @Override
    public void parseResponse(JSONObject jsonObject) {
        // The whole reply object is wrapped as is, with no field extracted or checked.
        this.requestResponse = new SRJSONObjectResponse(jsonObject);
    }

    @Override
    public SRJSONObjectResponse getResponse() {
        return requestResponse;
    }
}
