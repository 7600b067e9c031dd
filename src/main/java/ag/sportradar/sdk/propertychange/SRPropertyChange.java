/*
 * Immutable record handed to tracking callbacks for a single change. The model fills in all five
 * values when it builds the record, and none of them can change afterwards.
 */
package ag.sportradar.sdk.propertychange;

/**
 * One change of a tracked property: the model it happened on, the property, its old and new
 * value and, where the model computes one, the difference between them.
 *
 * @param <T> model type
 */
public class SRPropertyChange<T> {

    private final T source;
    /**
     * Typed as ? super T, so a property declared for a supertype fits, such as a SRMatchBase
     * property reported by a tennis match.
     */
    private final ISRTrackableProperty<? super T> property;
    private final Object oldValue;
    private final Object newValue;
    private final Object diff;

    public SRPropertyChange(T source, ISRTrackableProperty<? super T> property, Object oldValue,
                            Object newValue, Object diff) {
        this.source = source;
        this.property = property;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.diff = diff;
    }

    public T getSource() {
        return source;
    }

    /**
     * @return the changed property, one of the enum constants of the model's property class.
     */
    public ISRTrackableProperty<? super T> getProperty() {
        return property;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    public Object getDiff() {
        return diff;
    }

    @Override
    public String toString() {
        // Shows only the property and its two values; source and diff are left out.
        return "SRPropertyChange{" + property + ": " + oldValue + " -> " + newValue + "}";
    }
}
