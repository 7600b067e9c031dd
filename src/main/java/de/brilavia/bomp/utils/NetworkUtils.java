/*
 * Holds shared service constants and a connectivity check that callers run before network
 * requests. SERVICE_URL is read once from the system property bomp.serviceUrl when the class
 * loads, and falls back to a built-in default.
 */
package de.brilavia.bomp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static final boolean SHOW_LOGS = false;
    public static final String  RANDOM_PARAMETER = "randomParameter";
    public static final String  SERVICE_URL      = System.getProperty("bomp.serviceUrl", "https://service.example");

    
    /**
     * Checks the WLAN or Mobile-Data is available/enabled.
     * @param context activity context
     * @return boolean
     */
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        final NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // isConnectedOrConnecting also counts a link that is still being set up, so a request may
        // follow before the link is usable.
        final boolean is3g = mobileNetworkInfo != null && mobileNetworkInfo.isConnectedOrConnecting();
        final NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        final boolean iswifi = wifiNetworkInfo != null && wifiNetworkInfo.isConnectedOrConnecting();
        // Only mobile and Wi-Fi are checked; a device on any other network type alone gets false.
        if (is3g || iswifi)
            return true;
        return false;
    }

    
    
}
