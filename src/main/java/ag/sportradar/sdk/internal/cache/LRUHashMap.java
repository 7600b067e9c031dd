/*
 * Bounds a map's size by dropping entries in least-recently-accessed order after each insertion.
 */
package ag.sportradar.sdk.internal.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map in access order that drops its least recently used entry once it holds more than its
 * maximum size.
 */
public class LRUHashMap<K, V> extends LinkedHashMap<K, V> {

    private static final long serialVersionUID = 1L;

    private final int maxSize;

    public LRUHashMap(int maxSize) {
        // The true flag orders entries by access, so get makes an entry recent just as put does.
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Runs after each insert, so at most one entry goes per put; with maxSize 2, putting a and
        // b, reading a, then putting c drops b.
        return size() > maxSize;
    }
}
