// Stand-in for Play services' GoogleApiAvailability (Google Play services, not available here).
package com.google.android.gms.common;

import android.content.Context;

/**
 * Availability check of Play services; always reports them available so the app goes on.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Always SUCCESS here; the library checks the device's Play services.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
