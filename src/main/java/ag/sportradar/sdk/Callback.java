package ag.sportradar.sdk;

/**
 * Receives the outcome of an enqueued SRCall; exactly one of the two methods is invoked per
 * delivered result.
 */
public interface Callback<T> {
    /**
     * This method is invoked on successful networkCall attempt
     * @param result instance of {@link ag.sportradar.sdk.responses.SRResponse}
     */
    void onSuccess(T result);

    /**
     * This method is invoked on unsuccessful networkCall attempt
     * @param t instance of {@link Throwable}
     */
    void onError(Throwable t);
}
