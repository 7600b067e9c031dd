// Stand-in for Crashlytics (crash reporting service, not available here).
package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

/**
 * Crash-report kit; keys and log lines are dropped.
 */
public class Crashlytics extends Kit {

    /** The kit started with Fabric, or null. */
    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    /**
     * Dropped here; Crashlytics attaches the key to crash reports.
     */
    public static void setString(String key, String value) {
    }

    public static void log(String msg) {
    }
}
