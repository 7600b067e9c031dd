package ag.sportradar.sdk.android;

import ag.sportradar.sdk.CallQueue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes connectivity changes to the CallQueue and the SDK's connection-state listeners. Broadcasts
 * that arrive before the queue or the SDK exist are ignored there.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

        int status = NetworkUtils.getConnectivityStatus(context);

        if (CallQueue.getInstance() != null) {
            CallQueue.getInstance().networkConnectivityStatusChanged(status != NetworkUtils.TYPE_NOT_CONNECTED);
        }
        if (SRSDK.getInstance() != null) {
            SRSDK.getInstance().connectionStateChanged(status != NetworkUtils.TYPE_NOT_CONNECTED);
        }
    }
}
