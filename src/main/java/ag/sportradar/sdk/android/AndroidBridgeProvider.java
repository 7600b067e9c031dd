/*
 * Implements the SDK's platform bridge on Android. Stored values go to one private
 * SharedPreferences file, and connectivity is checked through ConnectivityManager. It also exposes
 * the cache directory and forwards tracking calls to the BompManager singleton. Every storage
 * method looks up the preferences again through getSettings, so no preferences handle is kept as
 * state. Writes use apply, so the in-memory value changes at once and the disk write happens in
 * the background. bompTrack only forwards calls after bompSetup has run on the same instance.
 */
package ag.sportradar.sdk.android;

import ag.sportradar.sdk.internal.bridge.interfaces.BridgeProvider;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.brilavia.bomp.BompManager;

import java.io.File;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AndroidBridgeProvider implements BridgeProvider {

    /**
     * Name of the SharedPreferences file. Renaming it would leave previously stored keys in the
     * old file, out of reach.
     */
    private static final String LOCAL_CONFIG_FILE = "srsdk.properties";

    private static final Logger logger =
            LoggerFactory.getLogger(AndroidBridgeProvider.class);

    private final Context context;

    /**
     * False until bompSetup runs. bompTrack checks it so that tracking calls made before setup are
     * dropped.
     */
    private boolean bompInitialised;

    public AndroidBridgeProvider(Context context) {
        this.context = context;
    }

    @Override
    public Set<String> getAllKeys() {
        SharedPreferences settings = getSettings();
        // Keys of every stored entry, whatever the type of its value.
        return settings.getAll().keySet();
    }

    @Override
    public boolean contains(String key) {
        return getSettings().contains(key);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        SharedPreferences settings = getSettings();
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        return settings.getLong(key, defaultValue);
    }

    @Override
    public void putLong(String key, long value) {
        SharedPreferences.Editor edit = getSettings().edit();
        edit.putLong(key, value);
        // apply returns before the disk write finishes, but later reads in this process already
        // see the new value.
        edit.apply();
    }

    @Override
    public String getString(String key, String defaultValue) {
        return getSettings().getString(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        SharedPreferences.Editor edit = getSettings().edit();
        edit.putString(key, value);
        edit.apply();
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        // Returns defaultValue when the key is absent.
        return getSettings().getStringSet(key, defaultValue);
    }

    @Override
    public void putStringSet(String key, Set<String> value) {
        SharedPreferences.Editor edit = getSettings().edit();
        edit.putStringSet(key, value);
        edit.apply();
    }

    @Override
    public void remove(String key) {
        SharedPreferences.Editor edit = getSettings().edit();
        edit.remove(key);
        edit.apply();
    }

    @Override
    public boolean hasNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo currentNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no active network, which gives false here.
        return currentNetworkInfo != null && currentNetworkInfo.isConnected();
    }

    private SharedPreferences getSettings() {
        // Mode 0 is Context.MODE_PRIVATE, so only this app's uid can read the file.
        return context.getSharedPreferences(LOCAL_CONFIG_FILE, 0);
    }

    @Override
    public File getCacheDir() {
        return context.getCacheDir();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void bompSetup(int clientId, String userId) {
        // Sets the flag that lets bompTrack forward calls, then passes the context, client id and
        // user id to the shared BompManager.
        bompInitialised = true;
        BompManager.getInstance().setup(context, clientId, userId,false, null, 0, null);
    }

    @Override
    public void bompTrack(String url) {
        // Calls made before bompSetup do nothing. Any Throwable from tracking is swallowed, so a
        // tracking failure never reaches the caller.
        if (bompInitialised) {
            try {
                BompManager.getInstance().track(context, url);
            } catch (Throwable ignored) {}
        }
    }
}
