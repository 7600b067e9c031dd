package ag.sportradar.sdk.propertychange;

/**
 * Model whose properties can be tracked: the callback is told about every change of the
 * given properties until tracking is stopped.
 *
 * @param <C> callback type receiving the changes
 * @param <P> property type the model accepts
 */
public interface ISRTrackableModel<C, P extends ISRTrackableProperty<?>> {

    /**
     * Starts tracking the given properties; the callback receives an {@link SRPropertyChange} per change.
     */
    void trackProperties(C callback, P... properties);

    /**
     * Stops the callback from receiving changes of the given properties.
     */
    void stopTracking(C callback, P... properties);
}
