/*
 * Holds the category constants that can be passed for tracking; the class itself has no instances.
 */
package ag.sportradar.sdk.propertychange;

import ag.sportradar.sdk.models.SRCategory;

/**
 * Trackable properties of categories.
 */
public final class SRCategoryProperties {

    private SRCategoryProperties() {
    }

    /**
     * Counted from the live matches of the match list.
     */
    public enum Trackable implements ISRTrackableProperty<SRCategory> {
        NumberOfLiveMatches;
    }
}
