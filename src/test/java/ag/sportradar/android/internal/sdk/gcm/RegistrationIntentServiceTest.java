/*
 * Starts the app through AppScreens.startApp and finds the RegistrationIntentService intent among
 * the services the app started. It then runs that service's handler directly and checks that the
 * token the backend holds for this installation equals the token InstanceID gives for the same
 * project number. The static block runs StandIns.servers when the class loads. The FreshProcess
 * runner gives the class a distinct instrumentation configuration, so it does not share a sandbox
 * with other classes.
 */
package ag.sportradar.android.internal.sdk.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ag.sportradar.android.livescore.AppScreens;
import ag.sportradar.android.livescore.LivescoreApp;
import ag.sportradar.android.livescore.gcm.StandInBackend;
import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.android.SRSDK;
import ag.sportradar.sdk.manager.SRNotificationManager;

import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Push registration at the app's first start: the SDK asks for a token and hands it to the backend. */
@RunWith(RegistrationIntentServiceTest.FreshProcess.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationIntentServiceTest {

    static {
        // Runs when the class is loaded, before any test method and before AppScreens.startApp
        // calls StandIns.servers itself.
        StandIns.servers();
    }

    /**
     * Runs the class in a sandbox of its own: the SDK keeps its start for the whole sandbox, so only
     * here is this the app's first start, as in a new process on a device.
     */
    public static class FreshProcess extends RobolectricTestRunner {
        public FreshProcess(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Copies the default configuration and only adds this class to the set that is not
            // instrumented. Because the configuration differs, Robolectric cannot reuse a sandbox
            // built for classes run with the default one.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotInstrumentClass(RegistrationIntentServiceTest.class.getName()).build();
        }
    }

    @Test
    public void firstStartRegistersTheDeviceTokenWithTheBackend() throws Exception {
        LivescoreApp app = AppScreens.startApp();
        Intent registration = null;
        // Drains every started-service intent. The last one that names RegistrationIntentService
        // is kept, and intents for other services are skipped.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(RegistrationIntentService.class.getName())) {
                registration = started;
            }
        }
        // Fails if the app start never asked RegistrationIntentService to run.
        assertNotNull("the SDK's start asks for a push token", registration);

        // Android runs the started service's work on its worker thread.
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().get().onHandleIntent(registration);

        // The backend answer does not arrive on the calling line, so deviceTokenInstalled is
        // polled through StandIns.idleUntil for up to StandIns.TIMEOUT_MS instead of being
        // asserted at once.
        assertTrue("token stored after the backend took it",
                StandIns.idleUntil(SRNotificationManager.getInstance()::deviceTokenInstalled, StandIns.TIMEOUT_MS));
        // Reads the token for the same project-number extra with the GCM scope; this is the value
        // the backend record must hold.
        String token = InstanceID.getInstance(app).getToken(
                registration.getStringExtra(RegistrationIntentService.GCM_PROJECT_NUMBER), "GCM", null);
        // Posts this installation's id to StandInBackend's /installations/init and reads
        // installationToken from the JSON answer.
        JSONObject installation = new JSONObject(StandInBackend.call("POST", "/installations/init",
                new JSONObject().put("installationId", SRSDK.getInstance().getInstallationId()).toString()));
        assertEquals(token, installation.getString("installationToken"));
    }
}
