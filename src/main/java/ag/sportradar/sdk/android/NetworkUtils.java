/*
 * Reports connectivity as one int: 0 when offline, otherwise ConnectivityManager's network type
 * plus one.
 */
package ag.sportradar.sdk.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the device's connectivity: 0 without a connection, otherwise the connected network's
 * type offset by one.
 */
public class NetworkUtils {

    public static final int TYPE_NOT_CONNECTED = 0;

    public static int getConnectivityStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No manager, no active network, and a network that is not yet connected all count as
        // offline.
        if (info == null || !info.isConnected()) {
            return TYPE_NOT_CONNECTED;
        }
        // The +1 keeps type 0 (mobile) apart from not connected. For example, Wi-Fi type 1 gives
        // 2.
        return info.getType() + 1;
    }
}
