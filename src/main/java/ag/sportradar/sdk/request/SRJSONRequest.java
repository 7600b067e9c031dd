/*
 * Narrows the base request to JSON bodies. A subclass fixes the JSON class through the
 * constructor, supplies its path and builds the response from the decoded JSON in parseResponse.
 */
package ag.sportradar.sdk.request;

import ag.sportradar.sdk.internal.net.SRAbstractNetworkRequest;
import ag.sportradar.sdk.responses.SRResponse;

/**
 * Base for requests whose body is read as JSON of type J (a JSONObject or a JSONArray): the call
 * decodes the stream into J and hands it to {@link #parseResponse}, which builds the response.
 *
 * @param <T> response built by the request
 * @param <J> JSON class the body is read as
 */
public abstract class SRJSONRequest<T extends SRResponse, J> extends SRAbstractNetworkRequest<T, J> {

    /**
     * The class passed in must be J's class, since it is handed to the base as the type to read
     * the body as.
     */
    public SRJSONRequest(Class<J> jsonClass) {
        super(jsonClass);
    }

    /**
     * Path of this request, appended to the base URL of the server it goes to.
     *
     * @return the path (or the full URL where a request says so)
     */
    protected abstract String getUrlPath();
}
