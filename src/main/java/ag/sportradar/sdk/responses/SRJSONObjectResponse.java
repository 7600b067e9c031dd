/*
 * Wraps the backend's JSON object without building any model from it.
 */
package ag.sportradar.sdk.responses;

import org.json.JSONObject;

/**
 * Response carrying the backend's JSON answer as it came.
 */
public class SRJSONObjectResponse extends SRResponse {

    public final JSONObject jsonObject;

    public SRJSONObjectResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
