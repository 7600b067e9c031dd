/*
 * Holds the sport constant accepted for tracking; the class itself has no instances.
 */
package ag.sportradar.sdk.propertychange;

import ag.sportradar.sdk.models.SRSport;

/**
 * Trackable properties of sports.
 */
public final class SRSportProperties {

    private SRSportProperties() {
    }

    /**
     * Counted from the live matches of the match list.
     */
    public enum Trackable implements ISRTrackableProperty<SRSport> {
        NumberOfLiveMatches;
    }
}
