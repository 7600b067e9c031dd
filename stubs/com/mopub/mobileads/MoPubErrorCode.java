// Stand-in for MoPub's MoPubErrorCode (ad service, not available here).
package com.mopub.mobileads;

/**
 * Why a banner did not load.
 */
public enum MoPubErrorCode {
    /**
     * This stub has only this value; MoPub defines many more.
     */
    NO_FILL
}
