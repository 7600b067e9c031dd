// Stand-in for Crashlytics Answers (analytics service, not available here).
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

/**
 * Analytics kit; events are only written to the debug log.
 */
public class Answers extends Kit {

    private static final String TAG = "Answers";

    /** The kit started with Fabric, or null. */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    /**
     * Only logged here; Answers sends the event to its service.
     */
    public void logCustom(CustomEvent event) {
        Log.d(TAG, event.toString());
    }
}
