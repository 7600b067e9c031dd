/*
 * Base for requests to the configured backend. It stores the path, HTTP method, extra headers and
 * optional JSON body given at construction, and turns them into the headers, method name, body and
 * full URL that SRJSONRequest asks for. Subclasses supply parseResponse and the response; here the
 * ident methods return null and the content id is 0.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.internal.SRInternalConfig;
import ag.sportradar.sdk.request.SRJSONRequest;
import ag.sportradar.sdk.responses.SRResponse;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SRBackendRequest<T extends SRResponse, J> extends SRJSONRequest<T, J> {
    /**
     * Media type used for every request body, including the empty one sent for a bodiless PUT or
     * POST.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    // region Members

    private final String url;
    private final Map<String, String> headers;
    private final Method method;
    /**
     * Holds a JSONObject, a JSONArray or null; only its toString is used when the body is built.
     */
    private final Object jsonBody;

    // endregion

    // region Constructors

    public SRBackendRequest(String url, Method method, Map<String, String> headers, Class<J> parserClass) {
        // The cast selects the JSONObject constructor, since a bare null would match both body
        // overloads.
        this(url, method, headers, (JSONObject) null, parserClass);
    }

    public SRBackendRequest(String url, Method method, Map<String, String> headers, JSONObject jsonBody, Class<J> parserClass) {
        super(parserClass);
        this.url = url;
        this.headers = headers;
        this.method = method;
        this.jsonBody = jsonBody;
    }

    public SRBackendRequest(String url, Method method, Map<String, String> headers, JSONArray jsonBody, Class<J> parserClass) {
        super(parserClass);
        this.url = url;
        this.headers = headers;
        this.method = method;
        this.jsonBody = jsonBody;
    }

    // endregion

    // region Methods

    @Override
    public final Map<String, String> getRequestHeaders() {
        // Build result headers.
        Map<String, String> resultHeaders = new HashMap<>();

        // Enable GZIP.
        resultHeaders.put("Accept-Encoding", "gzip");

        // Add other headers.
        if (headers != null) {
            // Caller headers go in after the gzip header, so a caller-supplied Accept-Encoding
            // replaces it.
            resultHeaders.putAll(headers);
        }

        // Return result.
        return resultHeaders;
    }

    @Override
    public String getRequestMethod() {
        // For example, Method.Post becomes "POST".
        return method.toString().toUpperCase();
    }

    @Override
    public RequestBody getRequestBody() {
        // With no body this returns null, which is what bodiless methods such as GET need; PUT and
        // POST must send a body, so they send an empty one.
        if (jsonBody == null && (method == Method.Put || method == Method.Post)) {
            return RequestBody.create(JSON, "");
        }
        // A body that was given is sent with any method, Get and Delete included.
        return jsonBody != null ? RequestBody.create(JSON, jsonBody.toString()) : null;
    }

    @Override
    public String getUrlPath() {
        return this.url;
    }

    @Override
    public String getRequestUrl() {
        // The path is joined to the backend URL with no separator added, so it must carry its own
        // leading slash where one is needed.
        return SRInternalConfig.getBackendUrl() + this.getUrlPath();
    }

    @Override
    public String getDataTrafficIdent() {
        return null;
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

    @Override
    public T getResponse() {
        // SRBackendEmptyResponseRequest and SRBackendJSONObjectRequest keep their own private
        // field and override this method, so this field is not what they return.
        return this.requestResponse;
    }

    // endregion

    public enum Method {
        Get,
        Put,
        Post,
        Delete
    }

    // region Variables

    protected T requestResponse;

    // endregion
}
