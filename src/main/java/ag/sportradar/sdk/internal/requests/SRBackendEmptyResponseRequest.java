/*
 * A backend request whose reply content is ignored: parsing any reply yields an
 * SROperationResponse marked true.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.responses.SROperationResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SRBackendEmptyResponseRequest extends SRBackendRequest<SROperationResponse, JSONObject> {
    /**
     * Null until parseResponse runs. getResponse returns this field, not the inherited
     * requestResponse.
     */
    private SROperationResponse requestResponse;

    // region Constructors

    public SRBackendEmptyResponseRequest(String url, Method method, Map<String, String> headers) {
        super(url, method, headers, JSONObject.class);
    }

    public SRBackendEmptyResponseRequest(String url, Method method, Map<String, String> headers, JSONObject jsonBody) {
        super(url, method, headers, jsonBody, JSONObject.class);
    }

    public SRBackendEmptyResponseRequest(String url, Method method, Map<String, String> headers, JSONArray jsonBody) {
        super(url, method, headers, jsonBody, JSONObject.class);
    }

    // endregion

    @Override
    public final void parseResponse(JSONObject jsonObject) {
        // The JSON argument is not read; reaching this point is taken as success.
        this.requestResponse = new SROperationResponse(true);
    }

    @Override
    public SROperationResponse getResponse() {
        return this.requestResponse;
    }
}
