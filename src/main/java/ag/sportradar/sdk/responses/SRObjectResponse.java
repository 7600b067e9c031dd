/*
 * Generic single-value response. The constructor stores the object as given, null included,
 * getObject hands it back, and the TTL is the unlimited default.
 */
package ag.sportradar.sdk.responses;

/**
 * Response holding a single object, which may be null when nothing was found or parsed.
 *
 * @param <T> type of the object
 */
public class SRObjectResponse<T> extends SRResponse {

    private final T object;

    public SRObjectResponse(T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }
}
