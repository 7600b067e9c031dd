/*
 * Holds the point flow constant accepted for tracking; the class itself has no instances.
 */
package ag.sportradar.sdk.propertychange;

import ag.sportradar.sdk.models.SRPointFlowStructure;

/**
 * Trackable properties of a match's point flow.
 */
public final class SRPointFlowProperties {

    private SRPointFlowProperties() {
    }

    /**
     * A group was added to the point flow or got a new point.
     */
    public enum Trackable implements ISRTrackableProperty<SRPointFlowStructure> {
        PointFlowStructureGroup;
    }
}
