// Stand-in for Play services' PublisherAdRequest (ad service, not available here).
package com.google.android.gms.ads.doubleclick;

/**
 * An ad request without targeting.
 */
public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    /** Builds a request. */
    public static final class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
