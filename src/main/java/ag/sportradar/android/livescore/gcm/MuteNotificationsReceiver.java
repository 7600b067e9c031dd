/*
 * Handles a mute action on a match notification. It passes the notification id to the Sportradar
 * SDK to mute that match, first starting the SDK with the application's configuration when no
 * instance exists, and then muting in the start callback. The notification is cancelled right
 * after, without waiting for the mute result.
 */
package ag.sportradar.android.livescore.gcm;

import ag.sportradar.android.livescore.base.SRLivescore;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.android.SRSDK;
import ag.sportradar.sdk.responses.SRObjectResponse;
import ag.sportradar.sdk.responses.SROperationResponse;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MuteNotificationsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Defaults to -1 when the extra is missing, and that value is still sent to the SDK and to
        // cancel.
        final int notificationId = intent.getIntExtra(NotificationBroadcastReceiver.ARG_NOTIFICATION_ID, -1);
        try {
            if (SRSDK.getInstance() == null) {
                // The cast needs the application class to be SRLivescore; otherwise the exception
                // is caught below, muting is skipped and the notification is still cancelled.
                SRLivescore application = ((SRLivescore) context.getApplicationContext());
                SRSDK.start(context, application.getSRSDKConfiguration()).enqueue(new Callback<SRObjectResponse<SRSDK>>() {
                    @Override
                    public void onSuccess(SRObjectResponse<SRSDK> response) {
                        muteMatch(notificationId);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.d("SRLivescoreLog", "MuteNotificationsReceiver::onReceive:: Error initializing SDK.");
                    }
                });
            } else {
                muteMatch(notificationId);
            }
        } catch (Exception ex) {
            Log.d("SRLivescoreLog", "MuteNotificationsReceiver::onReceive::notificationId:" + notificationId +
                    ", ex:"+ ex.getMessage());
        }


        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Does nothing without an SDK instance; the result is only logged, with no retry and nothing
     * shown to the user.
     */
    private void muteMatch(int id) {
        if (SRSDK.getInstance() != null) {
            SRSDK.getInstance()
                    .getNotificationManager().muteMatchNotifications(id)
                    .enqueue(new Callback<SROperationResponse>() {
                        @Override
                        public void onSuccess(SROperationResponse response) {
                            Log.d("SRLivescoreLog", "MuteNotificationsReceiver::muteMatch::onSuccess::" + response.isSuccessful());
                        }

                        @Override
                        public void onError(Throwable t) {
                            Log.d("SRLivescoreLog", "MuteNotificationsReceiver::muteMatch::onError::" + t.getMessage());
                        }
                    });
        }
    }
}
