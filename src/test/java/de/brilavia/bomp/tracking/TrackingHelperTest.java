/*
 * Starts the app with AppScreens.startApp and then polls NetworkUtils.SERVICE_URL until its list
 * holds a record from this client, or until AppScreens.TIMEOUT_MS passes. Each poll, tracked()
 * reads the whole list as a JSON array. It looks for a client whose id and tokenId equal
 * BompManager's CLIENT_ID and UNIQUE_ID and whose url has the shape of a feed path.
 */
package de.brilavia.bomp.tracking;

import static org.junit.Assert.assertTrue;

import ag.sportradar.android.livescore.AppScreens;
import ag.sportradar.sdk.StandIns;

import de.brilavia.bomp.BompManager;
import de.brilavia.bomp.utils.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The ad library's tracking from the app's start: the backend settings set the library up, and the
 * SDK's feed requests are tracked at the ad service.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackingHelperTest {

    static {
        // Runs in the static initializer, so StandIns.servers() is done before the runner starts
        // any test in this class.
        StandIns.servers();
    }

    @Test
    public void feedRequestsAreTrackedAtTheAdService() {
        AppScreens.startApp();
        assertTrue("tracking records of this app at " + NetworkUtils.SERVICE_URL,
                StandIns.idleUntil(TrackingHelperTest::tracked, AppScreens.TIMEOUT_MS));
    }

    /** Whether the ad service (the stand-in lists what it got) has a record of a feed request of this client. */
    private static boolean tracked() {
        // Opens and reads the list again on every call, so records that arrive between polls are
        // seen.
        try (InputStream in = new URL(NetworkUtils.SERVICE_URL).openStream()) {
            JSONArray records = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < records.length(); i++) {
                JSONObject client = records.getJSONObject(i).getJSONObject("client");
                // matches needs the whole url to fit: a path of word segments that ends in a
                // number. For example, /a/b/c/12 matches, while a url with a scheme and host does
                // not.
                if (client.getInt("id") == BompManager.CLIENT_ID && client.getString("tokenId").equals(BompManager.UNIQUE_ID)
                        && client.getString("url").matches("/\\w+/[\\w/]+/\\d+")) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            // tracked() throws no checked exception: IO failures leave it as UncheckedIOException
            // and malformed JSON as AssertionError.
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
