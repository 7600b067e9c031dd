package ag.sportradar.sdk;

import java.io.Serializable;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Timer ticker that uses single shared thread with a ScheduledExecutor
 */
public final class SRTimerTicker {

    private static final Logger logger = LoggerFactory.getLogger(SRTimerTicker.class);

    /**
     * Callback that clients implement to respond to ticks
     */
    public interface SRTimerCallback extends Serializable {

        /**
         * This method will be called on the ticker thread once per second
         */
        void onTick();
    }

    private static SRTimerTicker instance;

    /**
     * Get a singleton instance
     */
    public static SRTimerTicker getInstance() {
        // Lazy creation without synchronization, so calls are expected from a single thread.
        if (instance == null) {
            instance = new SRTimerTicker();
        }
        return instance;
    }

    private Queue<SRTimerCallback> queue = new ConcurrentLinkedQueue<>();
    private ScheduledExecutorService executorService;

    private SRTimerTicker() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * Register callback
     * @param callback callback to be registered
     */
    public void register(SRTimerCallback callback) {
        // The scheduler is started lazily by the first registration after the queue was last
        // emptied.
        if (executorService == null) {
            initScheduler();
        }

        // The same callback is not added twice, so it gets one tick per second, not several.
        if (!queue.contains(callback)) {
            queue.add(callback);
        }
    }

    /**
     * Unregister callback
     * @param callback callback to be unregistered
     */
    public void unregister(SRTimerCallback callback) {
        queue.remove(callback);

        // When the last callback is removed, the thread stops; the next register starts a new one.
        if (queue.isEmpty() && executorService != null) {
            destroyScheduler();
        }

    }

    private void initScheduler() {
        logger.debug("Starting SRTimerTicker executor.");

        executorService = Executors.newScheduledThreadPool(1);

        // Ticks start 1 second after start and repeat every second on the single pool thread.
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {

                for (SRTimerCallback callback : queue) {
                    try {
                        // Each callback is guarded separately, because an uncaught exception would
                        // cancel the fixed-rate schedule for every callback.
                        callback.onTick();
                    } catch (Exception ex) {
                        logger.error("Exception in ticker.", ex);
                    }
                }

            }
        }, 1, 1, TimeUnit.SECONDS);

    }

    private void destroyScheduler() {
        logger.debug("Stopping SRTimerTicker executor.");
        // shutdownNow interrupts a tick that is running; the field is cleared so that register
        // knows to start a new scheduler.
        executorService.shutdownNow();
        executorService = null;
    }

}
