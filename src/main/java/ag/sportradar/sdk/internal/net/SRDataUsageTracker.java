/*
 * Keeps one process-wide tally of received bytes, keyed by traffic ident. Network code adds to it,
 * and callers read a snapshot or clear it. All access goes through the single instance from
 * getInstance and is synchronized on it.
 */
package ag.sportradar.sdk.internal.net;

import ag.sportradar.sdk.interfaces.ISRDataUsageTracker;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Counts the bytes of network responses per data traffic ident of their requests. Requests
 * without an ident are counted under the null key.
 */
public class SRDataUsageTracker implements ISRDataUsageTracker {

    private static final Logger logger = LoggerFactory.getLogger(SRDataUsageTracker.class);

    private static final SRDataUsageTracker instance = new SRDataUsageTracker();

    /**
     * HashMap accepts a null key, which gives untagged requests their own count. Guarded by the
     * instance lock.
     */
    private final Map<String, Long> bytesTransferred = new HashMap<>();

    private SRDataUsageTracker() {
    }

    public static SRDataUsageTracker getInstance() {
        return instance;
    }

    /**
     * Adds the bytes of one response.
     *
     * @param dataTrafficIdent ident of the request, may be null
     * @param bytes            bytes received
     */
    public synchronized void trackDataUsage(String dataTrafficIdent, long bytes) {
        Long current = bytesTransferred.get(dataTrafficIdent);
        // Adds to an existing count or starts a new one; 100 and then 250 bytes for the same ident
        // leave 350.
        bytesTransferred.put(dataTrafficIdent, current != null ? current + bytes : bytes);
        logger.trace("{} bytes received for {}", bytes, dataTrafficIdent);
    }

    @Override
    public synchronized Map<String, Long> getBytesTransferred() {
        // Returns a copy, so callers can read or change it without racing later tracking and
        // without altering the counts.
        return new HashMap<>(bytesTransferred);
    }

    @Override
    public synchronized void reset() {
        bytesTransferred.clear();
    }
}
