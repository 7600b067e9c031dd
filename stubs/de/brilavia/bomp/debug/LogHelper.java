// Stand-in for the bomp ad library's LogHelper (ad service library, not available here).
package de.brilavia.bomp.debug;

import android.util.Log;

import de.brilavia.bomp.utils.NetworkUtils;

/**
 * Writes the ad library's log lines when {@link NetworkUtils#SHOW_LOGS} is on.
 */
public class LogHelper {

    public static void logInfo(String tag, String msg) {
        if (NetworkUtils.SHOW_LOGS) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logDebug(String tag, String msg) {
        if (NetworkUtils.SHOW_LOGS) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
