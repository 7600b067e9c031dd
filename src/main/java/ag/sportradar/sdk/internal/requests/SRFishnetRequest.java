/*
 * Base class for GET requests against the JSON feed. It builds the URL from a configured base plus
 * the subclass path and asks for gzip. It also parses the shared response envelope. Subclasses
 * call parseResponseBase at the start of parseResponse; it fills the protected fields mQuery,
 * mDoc, mFeed, mMaxAge, mDob and mException, which subclasses then read. A false result means the
 * feed reported an exception document or the envelope could not be parsed, and subclasses then
 * build no response.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.internal.backend.SRFeedUsageTracker;
import ag.sportradar.sdk.internal.cache.SRStorageCache;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.models.SRException;
import ag.sportradar.sdk.request.SRJSONRequest;
import ag.sportradar.sdk.responses.SRResponse;

import com.squareup.okhttp.RequestBody;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SRFishnetRequest<T extends SRResponse> extends SRJSONRequest<T, JSONObject> {
    private static final Logger logger = LoggerFactory.getLogger(SRFishnetRequest.class);

    /**
     * First element of the envelope's doc array. It is set only when parseResponseBase finds a doc
     * key.
     */
    protected JSONObject mDoc;
    protected String response;
    protected String mQuery;
    /**
     * Long read from the doc's dob key. Subclasses pass it into model parsers and responses.
     */
    protected long mDob;
    /**
     * Set to the feed's exception document, or to INVALID_RESPONSE on a JSON error; it stays null
     * after a successful parse.
     */
    protected SRException mException = null;
    protected String mFeed;
    protected int mMaxAge;

    public SRFishnetRequest() {
        super(JSONObject.class);
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public RequestBody getRequestBody() {
        return null;
    }

    @Override
    public String getRequestUrl() {
        // The branches are checked in order: a full URL wins, then the timezone-independent base,
        // then the default base. For example, the path "event_get" with no overrides becomes the
        // feed base URL followed by "event_get".
        String url;
        if (providesFullURL())
            url = getUrlPath();
        else if (isTimezoneIndependentRequest())
            url = SRConfigManager.getInstance().getTimezoneIndependentFeedBaseUrl() + getUrlPath();
        else
            url = SRConfigManager.getInstance().getFeedBaseUrl() + getUrlPath();
        return url;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        // A new map is built on each call and holds only this one header.
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    /**
     * Returns true if request provides full URL (including protocol)
     *
     * @return true if url is full
     */
    public boolean providesFullURL() {
        return false;
    }

    /**
     * Parses base response (status, errors, cache time, etc)
     *
     * @return true if all details are okay and content response can be processed by derived classes
     */
    protected final boolean parseResponseBase(JSONObject baseResponse) {
        // Tracking runs before any parsing, so failed and exception responses are counted too. It
        // is skipped when no tracker exists or when a subclass returns a null main or sub ident,
        // as the full-feed, update and timeline requests do.
        if (SRFeedUsageTracker.getInstance() != null && getMainIdent() != null && getSubIdent() != null)
            SRFeedUsageTracker.getInstance().trackUsage(getMainIdent(), getSubIdent(), getContentId());

        try {
            if (baseResponse.has(Constants.jsonQueryUrl)) {
                mQuery = baseResponse.getString(Constants.jsonQueryUrl);
            }

            if (baseResponse.has(Constants.jsonDoc)) {
                // Only the first doc element is used. An empty array throws JSONException here and
                // the response becomes INVALID_RESPONSE.
                mDoc = baseResponse.getJSONArray(Constants.jsonDoc).getJSONObject(0);
                // The feed, max-age and dob keys are required; if any is missing, the whole
                // envelope is treated as invalid.
                mFeed = mDoc.getString(Constants.jsonFeed);
                mMaxAge = mDoc.getInt(Constants.jsonMaxAge);
                mDob = mDoc.getLong(Constants.jsonDob);

                // The feed reports errors inside the data object with "_doc" set to "exception".
                // When data is an array, as in the full feed, optJSONObject returns null and this
                // check is skipped.
                JSONObject possibleException = mDoc.optJSONObject("data");
                if (possibleException != null && possibleException.has("_doc")) {
                    String docType = possibleException.getString("_doc");
                    if (docType.equals("exception")) {
                        mException = new SRException(possibleException);
                        logger.error("Exception received from feed ({}). Error: {} - {} ({}) for query {}", getClass(),
                                mException.getName(), mException.getMessage(), mException.getCode(), mException.getQueryName());
                        // Returning false stops the subclass from building a response; mException
                        // keeps the details.
                        return false;
                    }
                }
            }
            return true;
        } catch (JSONException e) {
            logger.error("Exception in SRBaseRequest. Details: {}", e.getMessage());
            mException = SRException.INVALID_RESPONSE;
        }
        return false;
    }

    /**
     * Should only be called to check if the content for request is already in cache
     *
     * @return true if content is already in cache.
     */
    public boolean livesInCache() {
        // The cache is consulted only when the subclass supplies a cache ident and a TTL of zero
        // or more. The cache file name is the ident followed by ".json".
        if (getCacheIdent() != null && getCacheTTLSeconds() > -1) {
            SRStorageCache cache = SRStorageCache.getInstance();
            InputStream is = cache.getFileStream(String.format("%s.json", getCacheIdent()));
            return is != null;
        }
        return false;
    }

    /**
     * Override if you wish to fall back to time zone independent feed
     *
     * @return true if time independent feed should be used.
     */
    protected boolean isTimezoneIndependentRequest() {
        return false;
    }

    @Override
    public String getDataTrafficIdent() {
        // The default traffic key is the sub ident. Subclasses that return a null sub ident
        // override this method, otherwise this warning is logged.
        String result = getSubIdent();
        if (result == null)
            logger.warn("No data traffic key provided!");
        return result;
    }
}
