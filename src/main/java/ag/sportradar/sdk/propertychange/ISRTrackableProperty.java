/*
 * Marks the types trackProperties accepts and names the enum constant a change is reported under.
 */
package ag.sportradar.sdk.propertychange;

/**
 * A property of a model of type T (or of its subclasses) whose changes can be tracked.
 *
 * @param <T> model type the property belongs to
 */
public interface ISRTrackableProperty<T> {

    /**
     * @return the enum constant under which changes of this property are reported: the property's
     * own constant.
     */
    default Enum getProperty() {
        // The cast relies on the implementer being an enum, as every property enum shown here is.
        return (Enum) this;
    }
}
