/*
 * Keeps in-memory objects keyed by the name of their base class and an integer id, split across
 * two maps. Classes marked CacheRetainable go into a map of timestamped entries that is pruned by
 * age, and all other classes go into a synchronized LRUHashMap built with CACHE_SIZE. put and
 * remove first climb to the base class, the ancestor whose direct superclass is
 * SRTrackableOnlyObject, SRTrackableObject, SRLoadableObject or SRObject, so subclasses share
 * their base's slot. get instead requires the base class itself. One lazily created instance is
 * shared through getInstance.
 */
package ag.sportradar.sdk.internal.cache;

import ag.sportradar.sdk.interfaces.ISRCacheIdent;
import ag.sportradar.sdk.models.SRLoadableObject;
import ag.sportradar.sdk.models.SRObject;
import ag.sportradar.sdk.models.SRTrackableObject;
import ag.sportradar.sdk.models.SRTrackableOnlyObject;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRCacheManager {

    private static final Logger logger = LoggerFactory.getLogger(SRCacheManager.class);

    public static final int CACHE_SIZE = 5000;
    /**
     * 300000 ms, which is five minutes.
     */
    public static final int TTL_MILLISECONDS = 5 * 60 * 1000;

    private static SRCacheManager mInstance;

    private Map<String, Object> cache;
    private Map<String, RetainableCacheEntry> retainableCache;
    /**
     * Smallest timestamp seen among retainable puts. It starts at Long.MAX_VALUE so the first put
     * sets it, and it is compared with each new timestamp to decide when a cleanup pass is worth
     * running.
     */
    private long oldestTimestamp;

    private class RetainableCacheEntry {

        private long timestamp;
        private Object entry;

        public RetainableCacheEntry(long timestamp, Object entry) {
            this.timestamp = timestamp;
            this.entry = entry;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public Object getEntry() {
            return entry;
        }
    }

    private SRCacheManager() {
        this.oldestTimestamp = Long.MAX_VALUE;
        this.cache = Collections.synchronizedMap(new LRUHashMap<String, Object>(CACHE_SIZE));
        this.retainableCache = new ConcurrentHashMap<>();
    }

    public void put(ISRCacheIdent object, Object value) {
        put(object.getIdent(), value);
    }

    public void put(int id, Object value) {
        put(id, value, true);
    }

    public void put(int id, Object value, boolean checkid) {
        // With checkid true, ids of zero or below are dropped silently; pass false to cache under
        // such ids.
        if (checkid && id <= 0) {
            return;
        }

        Class<?> clazz = getBaseClass(value.getClass());

        boolean isRetainable = clazz.isAnnotationPresent(CacheRetainable.class);
        if (isRetainable) {
            CacheRetainable annotation = clazz.getAnnotation(CacheRetainable.class);
            boolean isPermanent = annotation.isPermanent();
            // Permanent entries get Long.MAX_VALUE, so the current time minus their stamp is
            // negative and cleanup never expires them.
            long timestamp = isPermanent ? Long.MAX_VALUE : new Date().getTime();

            if (timestamp < oldestTimestamp) {
                oldestTimestamp = timestamp;
            }

            // Cleanup runs only when the retainable map holds at least CACHE_SIZE entries and the
            // new stamp is at least TTL past the oldest. Example: with 5000 entries and the oldest
            // stamped 400000 ms ago, 400000 >= 300000 starts a scan. The new entry is added either
            // way.
            if (retainableCache.size() >= CACHE_SIZE && (timestamp - oldestTimestamp) >= getTTL()) {
                performTTLCleanup();
            }

            retainableCache.put(getActualKey(clazz, id), new RetainableCacheEntry(timestamp, value));
        } else {
            cache.put(getActualKey(clazz, id), value);
        }
    }

    public <T> void remove(Class<T> clazz, int id) {
        Class<?> baseClass = getBaseClass(clazz);

        boolean isRetainable = baseClass.isAnnotationPresent(CacheRetainable.class);
        String key = getActualKey(baseClass, id);
        if (isRetainable) {
            retainableCache.remove(key);
        } else {
            cache.remove(key);
        }
    }

    public <T> T get(Class<T> clazz, ISRCacheIdent object) {
        return get(clazz, object.getIdent());
    }

    public <T> T get(Class<T> clazz, int id) {
        return get(clazz, id, true);
    }

    public <T> T get(Class<T> clazz, int id, boolean checkId) {
        Object result = null;

        if (checkId && id <= 0) {
            return null;
        }

        // Only a direct subclass of one of the four roots is accepted; a deeper subclass throws,
        // and the message names the base class to use instead.
        if (clazz.getSuperclass() != SRTrackableOnlyObject.class
                && clazz.getSuperclass() != SRTrackableObject.class
                && clazz.getSuperclass() != SRLoadableObject.class
                && clazz.getSuperclass() != SRObject.class) {
            throw new IllegalArgumentException("You must use base class for retrieving object from cache: " + getBaseClass(clazz));
        }

        boolean isRetainable = clazz.isAnnotationPresent(CacheRetainable.class);
        if (isRetainable) {
            final RetainableCacheEntry cachedVal = retainableCache.get(getActualKey(clazz, id));
            if (cachedVal != null) {
                result = cachedVal.getEntry();
            }
        } else {
            result = cache.get(getActualKey(clazz, id));
        }

        return (T) result;
    }

    public void clear() {
        cache.clear();
        retainableCache.clear();
    }

    protected final String getActualKey(Class<?> clazz, int id) {
        Class<?> baseClass = getBaseClass(clazz);
        // Example: CachableSRMatchList with id 7 gives the key CachableSRMatchList_7.
        return String.format("%s_%d", baseClass.getSimpleName(), id);
    }

    protected long getTTL() {
        return TTL_MILLISECONDS;
    }

    protected final long getLRUSize() {
        return cache.size();
    }

    protected final long getTTLSize() {
        return retainableCache.size();
    }

    private void performTTLCleanup() {
        // remove all elements that exceed TTL
        Iterator<RetainableCacheEntry> it = retainableCache.values().iterator();
        long currentTimestamp = new Date().getTime();
        int removeCount = 0;
        while (it.hasNext()) {
            RetainableCacheEntry entry = it.next();
            // The test is strictly greater than TTL, so an entry exactly 300000 ms old survives
            // this pass.
            boolean expired = ((currentTimestamp - entry.getTimestamp()) > getTTL());
            if (expired) {
                it.remove();
                ++removeCount;
            } else if (entry.getTimestamp() < oldestTimestamp) {
                oldestTimestamp = entry.getTimestamp();
            }
        }

        logger.debug("{} objects removed from TTL cache.", removeCount);
    }

    private Class<?> getBaseClass(Class<?> clazz) {
        // Walks up the hierarchy until the direct superclass is one of the four roots, so the
        // given class must descend from one of them.
        while (clazz.getSuperclass() != SRTrackableOnlyObject.class
                && clazz.getSuperclass() != SRTrackableObject.class
                && clazz.getSuperclass() != SRLoadableObject.class
                && clazz.getSuperclass() != SRObject.class) {
            clazz = clazz.getSuperclass();
        }

        return clazz;
    }

    public static SRCacheManager getInstance() {
        if (mInstance == null) {
            // getInstance creates the instance on first use, so calling setup explicitly is
            // optional.
            setup();
        }
        return mInstance;
    }

    private static Object monitor = new Object();

    /**
     * The instance is checked, then checked again while holding the monitor lock, so concurrent
     * first calls construct only one instance.
     */
    public static void setup() {
        if (mInstance == null) {
            synchronized (monitor) {
                if (mInstance == null) {
                    mInstance = new SRCacheManager();
                }
            }
        }
    }
}
