/*
 * Runs when a match notification is dismissed and deletes that id's stored inbox lines from the
 * preferences GcmMessageHandler writes, so the next notification for the match starts with no
 * earlier lines.
 */
package ag.sportradar.android.livescore.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    public static final String ARG_NOTIFICATION_ID = "notificationId";
    /**
     * GcmMessageHandler reads and writes this file, keyed by the match id as text, so a change to
     * this name must stay shared.
     */
    public static final String PREFS_NAME = "GcmMessageHandlerNotifications";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A missing extra gives 0, which removes the entry stored for match 0.
        int notificationId = intent.getIntExtra(ARG_NOTIFICATION_ID, 0);

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(String.valueOf(notificationId));
        editor.apply();
    }
}
