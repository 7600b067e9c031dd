/*
 * Abstract base that stores one TTL for every response. Subclasses either pass a max age or take
 * the unlimited default.
 */
package ag.sportradar.sdk.responses;

/**
 * Base of every result an {@link ag.sportradar.sdk.SRCall} delivers. It carries how long its data
 * stays fresh: the feed's max age in seconds, or Long.MAX_VALUE when the data does not expire.
 */
public abstract class SRResponse {

    private final long ttlSeconds;

    protected SRResponse() {
        // Every subclass constructor that calls no super constructor ends up here, so its data
        // never expires.
        this(Long.MAX_VALUE);
    }

    protected SRResponse(long ttlSeconds) {
        this.ttlSeconds = ttlSeconds;
    }

    /**
     * @return seconds the data stays valid, Long.MAX_VALUE when it never expires
     */
    public long getTTLSeconds() {
        return ttlSeconds;
    }
}
