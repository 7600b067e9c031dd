package ag.sportradar.sdk.propertychange;

/**
 * Receives the changes of tracked properties of models that only track (they load nothing,
 * so there is no error to report).
 *
 * @param <T> change type, {@link SRPropertyChange}
 */
public interface SRTrackingCallback<T> {

    /**
     * Called for every change of a tracked property.
     */
    void onChange(T change);
}
