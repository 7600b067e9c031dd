/*
 * Turns activity lifecycle callbacks into app-wide foreground and background events. A resume
 * reports foreground at once if the app was counted as background. A pause only arms a delayed
 * check on the main-looper handler, and that check reports background if no resume came in the
 * meantime. The two flags are touched only from lifecycle callbacks and that handler, both on the
 * main thread, so they need no locking. The copy-on-write listener list can take additions from
 * any thread while it is being iterated.
 */
package ag.sportradar.android.livescore.managers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app as a whole comes to the foreground or goes to the background,
 * judged from the activity lifecycle. A pause counts as going to the background only when no
 * other activity resumes shortly after, so moving between screens reports nothing.
 */
public class BackgroundManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Receives the app's foreground and background changes on the main thread.
     */
    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * A resume arriving within this window cancels the pending check, as happens when one screen
     * replaces another.
     */
    private static final long BACKGROUND_DELAY_MS = 500;

    /**
     * Created and registered by init.
     */
    private static BackgroundManager instance;

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts false, so the first resume always reports foreground.
     */
    private boolean inForeground = false;
    private boolean paused = true;

    private final Runnable backgroundCheck = new Runnable() {
        @Override
        public void run() {
            // Both flags must hold: background is reported once per foreground stretch, and only
            // if the last event was a pause.
            if (inForeground && paused) {
                inForeground = false;
                for (Listener listener : listeners) {
                    listener.onBecameBackground();
                }
            }
        }
    };

    /**
     * Registers the manager with the application once; later calls return the same instance.
     */
    public static synchronized BackgroundManager init(Application application) {
        // The null check sits inside the synchronized method, so concurrent first calls register
        // the callbacks once. The application passed to later calls is ignored.
        if (instance == null) {
            instance = new BackgroundManager();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Cancels the check armed by the previous screen's pause, so a switch between screens is
        // not reported as background.
        handler.removeCallbacks(backgroundCheck);
        if (!inForeground) {
            inForeground = true;
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        // Removing before posting keeps a single pending check, so the delay always counts from
        // the latest pause.
        handler.removeCallbacks(backgroundCheck);
        handler.postDelayed(backgroundCheck, BACKGROUND_DELAY_MS);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
