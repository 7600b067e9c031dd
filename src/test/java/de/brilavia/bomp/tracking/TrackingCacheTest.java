/*
 * Checks that tracking records cached with the flag true survive a later call with the flag false
 * when the ad service's address cannot be reached. The static block points the bomp.serviceUrl
 * system property at an unused local port before any test runs. Two records are cached and
 * snapshotted, then the third call is made. The test then waits until the cache again holds
 * exactly that snapshot.
 */
package de.brilavia.bomp.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ag.sportradar.sdk.StandIns;

import android.content.Context;

import de.brilavia.bomp.helper.CachingManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Tracking records kept while offline, flushed when the ad service can't be reached. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackingCacheTest {

    private static final String CACHE = "tracking";

    static {
        // the ad service's address is a port of this machine where nothing listens
        try (ServerSocket socket = new ServerSocket(0)) {
            // Binding port 0 lets the system choose a free port. Once the try block closes the
            // socket, nothing listens there, so connections to it are refused.
            System.setProperty("bomp.serviceUrl", "http://127.0.0.1:" + socket.getLocalPort() + "/bomp");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void recordsOfAFailedFlushStayInTheCache() {
        Context context = RuntimeEnvironment.getApplication();
        TrackingHelper.getInstance().track(context, "/first", CACHE, true);
        TrackingHelper.getInstance().track(context, "/second", CACHE, true);
        Set<String> cached = records(context);
        assertEquals(2, cached.size());

        TrackingHelper.getInstance().track(context, "/third", CACHE, false);
        // Passes only if the set read back equals the two-record snapshot within TIMEOUT_MS. An
        // empty set (records dropped) or a three-record set (/third added) would make it fail.
        assertTrue("cached records kept", StandIns.idleUntil(() -> cached.equals(records(context)), StandIns.TIMEOUT_MS));
    }

    private static Set<String> records(Context context) {
        String content = CachingManager.getInstance().readCacheFile(CACHE, context, false);
        // The cache file holds the records as one string joined by ';'. A null read counts as no
        // records.
        return content == null ? new HashSet<>() : new HashSet<>(Arrays.asList(content.split(";")));
    }
}
