/*
 * Posts one encoded tracking record to the service and reports whether the service accepted it.
 * doInBackground sends "data=" plus the first parameter to the service URL with a timestamp query.
 * It then Base64-decodes the response body and parses it as JSON, returning true only when the
 * "success" field is true; a non-OK status or any exception yields false.
 */
package de.brilavia.bomp.tracking;

import android.os.AsyncTask;
import android.util.Base64;

import de.brilavia.bomp.debug.LogHelper;
import de.brilavia.bomp.http.HttpRequest;
import de.brilavia.bomp.utils.NetworkUtils;

import org.json.JSONObject;

public class TrackingTask extends AsyncTask<String, Void, Boolean> {

    private boolean mFireAndForget = false;

    public TrackingTask(boolean fireAndForget)

    {
        mFireAndForget = fireAndForget;

    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean success = false;

        try {
            // Create connection
            HttpRequest request = HttpRequest.post(NetworkUtils.SERVICE_URL + "?actual_timestamp="
                    + System.currentTimeMillis());
            // Only params[0] is read; calling execute with no argument throws, and the catch turns
            // that into false.
            request.send("data=" + params[0]);

            // Check for successful response
            if (!request.ok()) {
                return false;
            }

            // Read response for JSON data
            byte[] bytes = Base64.decode(request.body(), 0);
            String res = new String(bytes, "UTF-8");
            JSONObject json = new JSONObject(res);

            // optBoolean gives false when the field is missing, so an absent field counts as
            // failure.
            if (json.optBoolean("success")) {
                success = true;
            }
        } catch (Exception e) {
            LogHelper.logDebug("BOMP Tracking", e.getLocalizedMessage());
            return false;
        }

        return success;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        LogHelper.logDebug("BOMP Tracking", "Result: " + result);
        // The flag only changes the log text.
        if (mFireAndForget) {
            LogHelper.logDebug("BOMP Tracking", "Fire and Forget: TRUE");
        } else {
            LogHelper.logDebug("BOMP Tracking", "Fire and Forget: FALSE");
        }

    }
}
