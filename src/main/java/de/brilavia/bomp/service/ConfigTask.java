package de.brilavia.bomp.service;

import android.content.Context;
import android.os.AsyncTask;

import de.brilavia.bomp.BompBeaconManager;
import de.brilavia.bomp.BompManager;
import de.brilavia.bomp.debug.LogHelper;
import de.brilavia.bomp.helper.CachingManager;
import de.brilavia.bomp.http.HttpRequest;
import de.brilavia.bomp.model.BeaconCampaignModel;
import de.brilavia.bomp.model.parser.IJsonParser;
import de.brilavia.bomp.utils.NetworkUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the campaign configuration off the UI thread, falling back to the cached response when
 * offline, and starts beacon scanning once a BeaconCampaignModel comes back.
 */
public class ConfigTask extends AsyncTask<String, Integer, Object> {

    private static final String  TAG = ConfigTask.class.getSimpleName();
    private static final String   wifiUser             = "";
    private static final String   wifiPassword         = "";
    private IJsonParser           mJsonParser;
    private static String         mUrl        = NetworkUtils.SERVICE_URL + "/campaigns";
    private int                   mClientId   = 0;
    private Context               mContext;
    private BeaconCampaignModel   mBeaconCampaignData;
    private long                  mCachingTime = 0L;

    public ConfigTask(Context context, int clientId, IJsonParser jsonParser, long cachingTime) {
        mClientId = clientId;
        mJsonParser = jsonParser;
        mContext = context;
        mCachingTime = cachingTime;
    }

    @Override
    protected Object doInBackground(String... params) {
        LogHelper.logInfo(TAG, "Load Beacon Campaign");
        Object result = null;
        try {
            // Cache-busting parameter for the request; the cache stays keyed by the plain URL
            long randomParameter = System.currentTimeMillis();
            // Example: at time 1700000000000 this gives
            // ".../campaigns?randomParameter=1700000000000", while the cache is written and read
            // under mUrl alone.
            String requestUrl = mUrl + "?" + NetworkUtils.RANDOM_PARAMETER + "=" + randomParameter;

            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                // No Data Connection, try to get cache data

                result = getCacheData(mUrl, mContext, mCachingTime);

            } else {
                // Internet Connection available

                String postDataResponse = postData(requestUrl, getPostData());

                // A failed POST yields null here and the cache is not consulted, so the task
                // returns null.
                if (postDataResponse != null) {
                    // parse response json string
                    if (mJsonParser != null) {
                        // Parsing new response Data
                        JSONObject json = new JSONObject(postDataResponse);
                        // The parser fills itself in place; the same instance becomes the result,
                        // so the null check below only matters if mJsonParser is null, which is
                        // excluded above.
                        mJsonParser.init(json);
                        result = mJsonParser;

                        if (result != null) {
                            // Successfully loaded and parsed data
                            // save data to cache
                            if (mCachingTime > 0L) {
                                // Save to cache
                                CachingManager.getInstance().writeCacheFile(mUrl, postDataResponse, mContext,
                                        true);
                            }

                        } else {
                            // Loaded data is not ok

                            // try to get cache data
                            result = getCacheData(mUrl, mContext, mCachingTime);
                        }
                    }
                }
            }

        } catch (IOException e) {
            // Every failure ends in a null result, so onPostExecute does nothing and no scan
            // starts.
            e.printStackTrace();

            // HttpRequest -> IOException
            result = null;

        } catch (JSONException e) {
            e.printStackTrace();

            // new JSONObject() -> JSONException
            result = null;

        } catch (Exception e) {
            e.printStackTrace();

            result = null;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Only a parser that is also a BeaconCampaignModel starts a scan; any other IJsonParser
        // result is ignored.
        if (result != null && result instanceof BeaconCampaignModel) {

            mBeaconCampaignData = (BeaconCampaignModel) result;

            // Start Beacon Scan
            if (mBeaconCampaignData != null) {
                BompBeaconManager.getInstance().startBeaconScan(mBeaconCampaignData);
            }

        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Sends a POST request to the given URL which contains POST-Data.
     * 
     * @param stringUrl URL to send POST request to
     * @param post data which will be sent as the body of the HTTP POST request
     * @return response of server, or null if the request was not successful
     * @throws Exception if the request fails
     */
    private String postData(String stringUrl, String post) throws Exception {
        // Basic auth is added only when wifiUser is non-empty; with the empty constant it is never
        // sent.
        HttpRequest req = HttpRequest.post(stringUrl).followRedirects(true);

        if (wifiUser.length() != 0) {
            req = req.basic(wifiUser, wifiPassword);
        }
        req.send(post);
        // Any non-2xx status returns null rather than the error body.
        if (req.ok()) {

            return req.body();
        }
        return null;

    }

    /**
     * Builds a form body like "data={"client":{"id":5,"tokenid":...}}"; the JSON is not
     * URL-encoded.
     */
    private String getPostData() {
        JSONObject data = new JSONObject();
        JSONObject client = new JSONObject();

        try {
            client.put("id", mClientId);
            client.put("tokenid", BompManager.UNIQUE_ID);
            data.put("client", client);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringBuilder builder = new StringBuilder();

        builder.append("data=");
        builder.append(data.toString());

        return builder.toString();
    }

    /**
     * Reads the cache under the plain URL; cachingTime is not used here. An empty or missing file
     * gives null, and malformed content throws JSONException to the caller.
     */
    private Object getCacheData(String url, Context context, long cachingTime) throws JSONException {
        Object result;
        String cacheFileData = CachingManager.getInstance().readCacheFile(url, context, true);
        LogHelper.logDebug(TAG, cacheFileData);
        if (cacheFileData != null && cacheFileData.length() > 0) {

            JSONObject json = new JSONObject(cacheFileData);
            // Uses mJsonParser without a null check, so a null parser here ends in the generic
            // catch.
            mJsonParser.init(json);
            result = mJsonParser;

            LogHelper.logDebug("BTD LOAD CACHE-DATA", "Loaded Cache-Data: " + result);

        } else {

            LogHelper.logDebug("BTD LOAD CACHE-DATA", "No Cache-Data loaded");

            result = null;
        }

        return result;
    }

}
