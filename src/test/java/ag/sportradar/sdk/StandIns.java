/*
 * Shared helper that the tests call first. servers() and data() are lazily built, synchronized
 * singletons held in static fields. sdk() calls servers() before starting SRSDK, so the address
 * properties are set before the SDK reads them. Result, a Callback that flags completion, together
 * with idleUntil turns asynchronous SDK calls into blocking ones: idleUntil drains the Robolectric
 * main looper on the test thread and sleeps 10 ms between checks. Every wait is bounded, so it
 * returns false or throws AssertionError rather than hanging.
 */
package ag.sportradar.sdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import ag.sportradar.sdk.android.SRSDK;
import ag.sportradar.sdk.responses.SRObjectResponse;
import ag.sportradar.sdk.responses.SRResponse;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import stubs.Json;
import stubs.StandInServers;

/**
 * Test helper: starts the stand-in feed and backend once, starts the SDK against them the way the
 * app does, and waits for callbacks that the SDK delivers on the main looper. The SDK keeps its
 * managers for the whole process, so it is started once and shared by all tests. "Once" means once
 * per Robolectric sandbox; the build runs each test class in a JVM of its own.
 */
public final class StandIns {

    /** How long {@link Result#await} waits for a result. */
    public static final long TIMEOUT_MS = 20000;

    /**
     * Null until the first servers() call, and guarded by the class lock that the synchronized
     * methods share.
     */
    private static StandInServers servers;
    /**
     * The parsed data file, cached after the first data() call under the same lock.
     */
    private static Map<String, Object> data;

    private StandIns() {
    }

    /** The running stand-in servers; starts them on first use and sets the SDK's address properties. */
    public static synchronized StandInServers servers() {
        if (servers == null) {
            try {
                servers = StandInServers.start();
            } catch (IOException e) {
                // Wrapped as unchecked so callers need no throws clause; the field stays null, so
                // the next call tries the start again.
                throw new UncheckedIOException(e);
            }
        }
        return servers;
    }

    /** The stand-in feed's data file (stubs/data/feed-data.json), parsed, for expected values. */
    public static synchronized Map<String, Object> data() {
        if (data == null) {
            try {
                // The standin.data system property overrides the path; the default path is
                // relative to the working directory.
                byte[] text = Files.readAllBytes(Paths.get(System.getProperty("standin.data", "stubs/data/feed-data.json")));
                data = Json.map(Json.parse(new String(text, StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return data;
    }

    /** One team (or tennis player) of the data file by its uid: name, abbr, cc, venue, ... */
    public static Map<String, Object> team(int uid) {
        // Teams are keyed by their uid as text, so 103 looks up "103".
        return Json.map(Json.map(data().get("teams")).get(String.valueOf(uid)));
    }

    /** The SDK configuration as LivescoreApp builds it, with the settings' defaults. */
    public static SRConfiguration configuration() {
        // The app key comes from the livescore.appKey system property when it is set.
        return new SRConfiguration().setAppKey(System.getProperty("livescore.appKey", "")).setLanguageCode("en");
    }

    /**
     * Starts the SDK against the stand-ins (once; later calls return the running instance), as
     * SRLivescore.initSRSDK does: {@code SRSDK.start(context, configuration, true).enqueue(...)}.
     */
    public static synchronized SRSDK sdk() {
        // Started first, so the backend address properties are in place before SRSDK.start
        // contacts the backend.
        servers();
        // An SDK that is already started is reused as it is; its configuration is not applied
        // again.
        if (!SRSDK.isInitialized()) {
            Context context = RuntimeEnvironment.getApplication();
            // Runs the main looper until the start callback fires; a failed start throws
            // AssertionError from await.
            SRObjectResponse<SRSDK> started = await(SRSDK.start(context, configuration(), true));
            assertNotNull("SDK instance", started.getObject());
        }
        return SRSDK.getInstance();
    }

    /** Enqueues the call and waits for its result; an error fails with that error. */
    public static <T extends SRResponse> T await(SRCall<T> call) {
        Result<T> result = new Result<>();
        call.enqueue(result);
        return result.await();
    }

    /** Runs the main looper until the condition holds or the timeout passes; returns whether it held. */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition, long timeoutMs) {
        // The deadline uses wall-clock time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Runs every task already posted to the main looper on this thread, which is where the
            // SDK's callbacks land.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // Checked after the condition, so even a zero timeout gives the condition one idle
            // pass.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // A short pause lets background threads post their work to the looper before the
                // next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports failure instead of swallowing the
                // interrupt.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** A callback that records one result or error; {@link #await} runs the main looper until it arrives. */
    public static class Result<T> implements Callback<T> {
        /**
         * The fields are volatile, so a write from whichever thread runs the callback is seen by
         * the polling loop.
         */
        public volatile T value;
        public volatile Throwable error;
        /**
         * Set last in each callback, after value or error, so a reader that sees done also sees
         * the result.
         */
        private volatile boolean done;

        @Override
        public void onSuccess(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onError(Throwable t) {
            error = t;
            done = true;
        }

        /** Waits and returns the result; fails the test on an error or timeout. */
        public T await() {
            // A null error means onSuccess ran; value can still be null if the call succeeded with
            // null.
            Throwable t = awaitError();
            if (t != null) {
                throw new AssertionError("SDK call failed: " + t, t);
            }
            return value;
        }

        /** Waits and returns the error (null after a success); fails the test on timeout. */
        public Throwable awaitError() {
            // Each Result waits at most TIMEOUT_MS, 20000 ms, counted from the call to awaitError.
            if (!idleUntil(() -> done, TIMEOUT_MS)) {
                throw new AssertionError("No result within " + TIMEOUT_MS + " ms");
            }
            return error;
        }
    }
}
