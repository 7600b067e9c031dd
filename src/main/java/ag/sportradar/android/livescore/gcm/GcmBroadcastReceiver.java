/*
 * Receives push messages and adds the id of the match the app reports as active, but only when the
 * application object is an SRLivescore. It then hands the intent to GcmMessageHandler through
 * startWakefulService, which holds a wake lock until the handler releases it.
 */
package ag.sportradar.android.livescore.gcm;

import ag.sportradar.android.livescore.base.SRLivescore;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // With any other application class no extra is added, and the handler then reads the
        // active match as 0.
        if (context.getApplicationContext() instanceof SRLivescore) {
            int activeMatchId = ((SRLivescore) context.getApplicationContext()).getActiveMatchId();
            intent.putExtra("activeMatchId", activeMatchId);
        }

        ComponentName comp = new ComponentName(context.getPackageName(), GcmMessageHandler.class.getName());
        startWakefulService(context, (intent.setComponent(comp)));

        setResultCode(Activity.RESULT_OK);

    }
}
