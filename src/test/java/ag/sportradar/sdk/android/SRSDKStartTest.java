/*
 * Verifies through the shared SDK that the start validated with the backend, received an
 * installation id and settings, and took from the backend a feed base URL that points at the local
 * feed server.
 */
package ag.sportradar.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.internal.common.SRConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK's start against the stand-in backend: installation, settings and the feed address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SRSDKStartTest {

    @Test
    public void startInstallsAndTakesSettingsFromBackend() {
        SRSDK sdk = StandIns.sdk();
        assertTrue(SRSDK.isInitialized());
        assertTrue(SRSDK.isValidated());
        assertNotNull(sdk.getInstallationId());
        // The feed base is the feed server's URL followed by /ls/feeds/; anything after that
        // prefix is not checked.
        assertTrue(SRConfigManager.getInstance().getFeedBaseUrl().startsWith(StandIns.servers().feed.url() + "/ls/feeds/"));
        // Passes only when the backend's settings carry crests_enabled as true.
        assertTrue(sdk.getApplicationSettings().optBoolean("crests_enabled"));
    }
}
