/*
 * Declares what the SDK needs from its host platform: key-value storage of strings, longs and
 * string sets, with a default returned for keys that are absent. It also covers a network
 * connectivity check, a cache directory, and setup and tracking calls for usage reporting.
 */
package ag.sportradar.sdk.internal.bridge.interfaces;

import java.io.File;
import java.util.Set;

public interface BridgeProvider {
    Set<String> getAllKeys();
    void remove(String key);
    void putString(String key, String value);
    String getString(String key, String defValue);
    long getLong(String key, long defValue);
    void putLong(String key, long value);
    Set<String> getStringSet(String key, Set<String> defValue);
    void putStringSet(String key, Set<String> value);
    boolean contains(String key);
    boolean hasNetworkConnection();
    File getCacheDir();
    void bompSetup(int appId, String version);
    void bompTrack(String entry);
}
