/*
 * Fixes the request shape for raw-stream requests: always GET, with no extra headers and no body.
 * Subclasses only supply the URL and turn the InputStream into a response.
 */
package ag.sportradar.sdk.request;

import ag.sportradar.sdk.internal.net.SRAbstractNetworkRequest;
import ag.sportradar.sdk.responses.SRResponse;

import com.squareup.okhttp.RequestBody;

import java.io.InputStream;
import java.util.Map;

/**
 * Base for plain GET requests to a full URL whose body is handed to {@link #parseResponse} as the
 * raw stream, for content that is not JSON (for example RSS).
 *
 * @param <T> response built by the request
 */
public abstract class SRNetworkRequest<T extends SRResponse> extends SRAbstractNetworkRequest<T, InputStream> {

    public SRNetworkRequest() {
        super(InputStream.class);
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // No extra headers are supplied; null stands for none.
        return null;
    }

    @Override
    public RequestBody getRequestBody() {
        // A GET request carries no body, so none is given.
        return null;
    }
}
