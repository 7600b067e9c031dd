package ag.sportradar.sdk.interfaces;

import java.util.Map;

/**
 * Counts the bytes the SDK received over the network, per kind of data.
 */
public interface ISRDataUsageTracker {

    /**
     * @return bytes received per data traffic ident since the start or the last reset; requests
     * without an ident are counted under the null key
     */
    Map<String, Long> getBytesTransferred();

    /**
     * Sets all counts back to zero.
     */
    void reset();
}
