// Stand-in for the bomp ad library's CachingManager (ad service library, not available here).
package de.brilavia.bomp.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps cached responses and queued tracking records in SharedPreferences, one entry per name.
 * Names that are URLs (isUrl) are stored under a separate key prefix.
 */
public class CachingManager {

    private static final String PREFS_NAME = "bomp_cache";
    private static final String URL_PREFIX = "url:";
    private static CachingManager instance;

    public static synchronized CachingManager getInstance() {
        if (instance == null) {
            instance = new CachingManager();
        }
        return instance;
    }

    public void writeCacheFile(String name, String content, Context context, boolean isUrl) {
        prefs(context).edit().putString(key(name, isUrl), content).apply();
    }

    /** Returns the stored content, or null when there is none. */
    public String readCacheFile(String name, Context context, boolean isUrl) {
        return prefs(context).getString(key(name, isUrl), null);
    }

    public void deletCacheFile(Context context, String name) {
        prefs(context).edit().remove(key(name, false)).apply();
    }

    private static String key(String name, boolean isUrl) {
        return isUrl ? URL_PREFIX + name : name;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
