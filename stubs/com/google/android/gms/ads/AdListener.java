// Stand-in for Play services' AdListener (ad service, not available here).
package com.google.android.gms.ads;

/**
 * Receives the outcome of an ad request.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
