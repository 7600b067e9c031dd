/*
 * Calls SRBackendManager.init directly three times, each with a fresh SRExtConfiguration. The
 * first runs against the working backend, the second with the backend address pointed at the feed
 * host, and the third with an app key the backend was told to refuse. Order matters: the second
 * init can fall back only because the first one stored settings. finally restores the address and
 * runs init again with the SDK's own configuration, so the shared SDK keeps working for later
 * tests in the JVM.
 */
package ag.sportradar.sdk.internal.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.android.AndroidBridgeProvider;
import ag.sportradar.sdk.internal.bridge.interfaces.BridgeProvider;
import ag.sportradar.sdk.internal.common.SRConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StandInServers;

/**
 * The backend start's error paths: after an HTTP error the settings stored by the last start are
 * used, after a 403 (app key refused) they are not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SRBackendManagerTest {

    @Test
    public void httpErrorFallsBackToStoredSettingsButForbiddenDoesNot() {
        StandIns.sdk();
        StandInServers servers = StandIns.servers();
        // Kept so that finally can initialise the backend again with the SDK's own configuration.
        SRExtConfiguration sdkConfig = SRConfigManager.getInstance().getConfiguration();
        BridgeProvider bridge = new AndroidBridgeProvider(RuntimeEnvironment.getApplication());
        String backendUrl = System.getProperty("SAPI_BACKEND_URL");
        try {
            SRExtConfiguration online = new SRExtConfiguration(StandIns.configuration());
            // A successful start, whose values are the reference for the fallback checks below.
            assertTrue(SRBackendManager.init(online, bridge));

            // the feed host answers the backend's calls with 404
            System.setProperty("SAPI_BACKEND_URL", servers.feed.url());
            SRExtConfiguration offline = new SRExtConfiguration(StandIns.configuration());
            assertTrue(SRBackendManager.init(offline, bridge));
            // The fallback carries the stored feed URL and client id, and its service, push sender
            // and bookmaker values equal those of the online start.
            assertEquals(servers.feed.url(), offline.getFeedUrl());
            assertEquals("standin", offline.getClientId());
            assertEquals(online.getServiceId(), offline.getServiceId());
            assertEquals(online.getGcmSender(), offline.getGcmSender());
            assertEquals(online.getPreMatchOddsBookmaker(), offline.getPreMatchOddsBookmaker());

            System.setProperty("SAPI_BACKEND_URL", backendUrl);
            // From here on, the backend answers init for this key with a 403.
            servers.backend.refuseAppKey("refused-key");
            SRExtConfiguration refused = new SRExtConfiguration(StandIns.configuration().setAppKey("refused-key"));
            // A refusal makes init return false and leaves the client id unset instead of falling
            // back to stored settings.
            assertFalse(SRBackendManager.init(refused, bridge));
            assertEquals(null, refused.getClientId());
        } finally {
            System.setProperty("SAPI_BACKEND_URL", backendUrl);
            SRBackendManager.init(sdkConfig, bridge);
        }
    }
}
