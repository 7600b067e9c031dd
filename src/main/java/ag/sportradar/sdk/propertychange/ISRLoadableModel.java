package ag.sportradar.sdk.propertychange;

import ag.sportradar.sdk.Callback;

/**
 * Model whose properties are loaded on request. The callback gets the loaded property enums
 * once every property of a requested loadable is available.
 *
 * @param <P> loadable type the model accepts
 */
public interface ISRLoadableModel<P extends ISRLoadableProperty<?>> {

    /**
     * Loads the given properties synchronously.
     */
    void loadProperties(P... properties);

    /**
     * Loads the given properties; the callback is told once per loadable when it is loaded, or
     * of the error.
     */
    void loadProperties(Callback<Enum[]> callback, P... properties);

    /**
     * The callback no longer receives the results for the given properties.
     */
    void cancelLoading(Callback<Enum[]> callback, P... properties);
}
