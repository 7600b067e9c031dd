// Stand-in for Play services' ConnectionResult (Google Play services, not available here).
package com.google.android.gms.common;

/**
 * Result codes of the Play services availability check.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
