/*
 * Marks the types loadProperties accepts and expands each loadable into the enum constants whose
 * loading completes it.
 */
package ag.sportradar.sdk.propertychange;

/**
 * A property, or a group of properties, of a model of type T that can be loaded on request.
 *
 * @param <T> model type the properties belong to
 */
public interface ISRLoadableProperty<T> {

    /**
     * @return the enum constants that must all be loaded before this loadable counts as loaded: a
     * single property's own constant, unless a group says otherwise.
     */
    default Enum[] getProperties() {
        // The cast works only for enum implementers; other types, such as SRLoadableGroup,
        // override this method.
        return new Enum[]{(Enum) this};
    }
}
