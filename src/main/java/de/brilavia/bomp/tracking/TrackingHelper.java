/*
 * Builds a tracking record for a visited path and either sends it at once or queues it in a cache
 * file. track gathers client ids, screen size and a user-agent string into nested JSON and encodes
 * it as URL-safe Base64. When a network is reported and onlyCache is false, it first flushes the
 * queued records through checkTrackingCache and then posts the new one with a TrackingTask;
 * otherwise saveTrackingToCache appends it. The queue file holds records joined by ';', which no
 * Base64 alphabet contains, so splitting on it recovers each record.
 */
package de.brilavia.bomp.tracking;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;

import de.brilavia.bomp.BompManager;
import de.brilavia.bomp.debug.LogHelper;
import de.brilavia.bomp.helper.CachingManager;
import de.brilavia.bomp.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingHelper {

    private static final String         TAG      = TrackingHelper.class.getSimpleName();
    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static TrackingHelper       instance = null;

    public static TrackingHelper getInstance() {
        if (instance == null) {
            instance = new TrackingHelper();
        }
        return instance;
    }

    /**
     * onlyCache set to true forces queuing even when a network is available. Any JSON,
     * package-lookup or encoding failure is only logged, and the record is then neither sent nor
     * queued.
     */
    public void track(Context context, String trackingPath, String trackingCacheFileName, boolean onlyCache) {

        LogHelper.logInfo(TAG, "Start Tracking Path: " + trackingPath);

        // Get Display-Size
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // Pixel sizes of the current display, sent as size.w and size.h; for example a 1080 by
        // 1920 screen gives {"w":1080,"h":1920}.
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        JSONObject data = new JSONObject();
        JSONObject client = new JSONObject();
        JSONObject size = new JSONObject();

        try {

            client.put("id", BompManager.CLIENT_ID);
            client.put("userId", BompManager.USER_ID);
            client.put("tokenType", "App");
            client.put("tokenId", BompManager.UNIQUE_ID);
            client.put("url", trackingPath);

            size.put("w", width);
            size.put("h", height);

            client.put("size", size);

            String deviceModel = Build.MODEL;// Device Model "GT-9300"
            String nameOfSystem = "Android";
            String osVersion = Build.VERSION.RELEASE;// Android OS-Version "4.1.1"

            // Both values come from the same package-info lookup; an unknown package name throws
            // NameNotFoundException, which the catch below handles.
            String appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            int appCodeVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

            // Joined as code/name, so version code 12 with name 1.4 gives "12/1.4".
            String usedAppVersion = appCodeVersion + "/" + appVersion;

            // Semicolon-separated key=value pairs, for example
            // "DeviceModel=X;OS-Name=Android;OS-Version=4.1.1;App-Version=12/1.4".
            String useragent = String.format("DeviceModel=%s;OS-Name=%s;OS-Version=%s;App-Version=%s", deviceModel,
                    nameOfSystem, osVersion, usedAppVersion);

            client.put("userAgent", useragent);

            data.put("client", client);

            LogHelper.logInfo(TAG, "JSON POST Data: " + data.toString());

            byte[] jsonByteArray = data.toString().getBytes("UTF-8");
            // URL_SAFE uses '-' and '_' in place of '+' and '/'. The cache separator ';' can never
            // appear in the output.
            String jsonEncodedString = Base64.encodeToString(jsonByteArray, Base64.URL_SAFE);

            LogHelper.logInfo(TAG, "JSON POST Data - Encoded: " + jsonEncodedString);

            // CHECK INTERNET CONNECTION ?

            if (NetworkUtils.isNetworkAvailable(context) && !onlyCache) {
                // TRACKING ONLY WHEN NETWORK AVAILABLE:
                // SYNC ALL SAVED CACHE-TRACKINGS AND SEND ACTUAL REQUEST

                // SYNC BEFORE TRACKING = GET ALL TRACKINGS AND POST THEM

                checkTrackingCache(context, trackingCacheFileName);

                // Create and execute actual request
                new TrackingTask(false).execute(jsonEncodedString);

            } else {

                // STORE TRACKING IN CACHE

                saveTrackingToCache(context, jsonEncodedString, trackingCacheFileName);
            }

        } catch (JSONException | PackageManager.NameNotFoundException | UnsupportedEncodingException e) {
            LogHelper.logInfo(TAG, "Bomp Tracking failed: " + trackingPath);
        }

    }

    /**
     * Empties the cache and sends each ';'-separated record as its own task; a record whose
     * request fails is put back into the cache.
     */
    protected void checkTrackingCache(final Context context, final String trackingCacheFileName) {

        // Uses the same false flag as saveTrackingToCache, so both methods read and write the
        // queue file the same way.
        String cacheContent = CachingManager.getInstance().readCacheFile(trackingCacheFileName, context, false);

        if (cacheContent != null && !cacheContent.isEmpty()) {

            String[] trackingStrings = cacheContent.split(";");

            // The file is deleted before any task runs. Records that succeed are therefore not
            // sent twice, and failed ones must be re-appended one by one.
            CachingManager.getInstance().deletCacheFile(context, trackingCacheFileName);

            for (final String track : trackingStrings) {

                // The anonymous subclass keeps the base logging and adds re-queuing when the
                // result is false.
                new TrackingTask(true) {
                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        if (!result) {
                            // Runs on the UI thread after the file was cleared. The queue is
                            // rebuilt only from failed records plus anything queued in the
                            // meantime.
                            saveTrackingToCache(context, track, trackingCacheFileName);
                        }
                    }
                }.execute(track);
            }
        }
    }

    /**
     * Appends one record: with "a;b" stored and tracking "c" the file becomes "a;b;c", and with
     * nothing stored it becomes just "c".
     */
    protected void saveTrackingToCache(Context context, String tracking, String trackingCacheFileName) {

        String cacheContent = CachingManager.getInstance().readCacheFile(trackingCacheFileName, context, false);
        String writeToCache = "";

        if (cacheContent != null && !cacheContent.isEmpty()) {

            writeToCache = cacheContent + ";" + tracking;

        } else {

            writeToCache = tracking;
        }

        // Rewrites the whole file with the joined content instead of appending to it.
        CachingManager.getInstance().writeCacheFile(trackingCacheFileName, writeToCache, context, false);
    }

}
