/*
 * Collects feed usage events and reports them in two ways: each trackUsage call sends a path
 * string to the bridge provider at once and also queues an item. A single-threaded scheduler
 * drains that queue about once a minute and posts the batch to the backend's /usage endpoint. The
 * queue is the state shared between caller threads and the scheduler thread, which is why it is a
 * concurrent queue. setup must run before getInstance returns anything but null, and the first
 * setup call fixes the bridge provider and starts the timer.
 */
package ag.sportradar.sdk.internal.backend;

import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRNetworkCall;
import ag.sportradar.sdk.internal.bridge.interfaces.BridgeProvider;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.internal.requests.SRBackendEmptyResponseRequest;
import ag.sportradar.sdk.internal.requests.SRBackendRequest;
import ag.sportradar.sdk.responses.SROperationResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRFeedUsageTracker {

    private static final Logger logger = LoggerFactory.getLogger(SRFeedUsageTracker.class);
    private static SRFeedUsageTracker instance;

    private final BridgeProvider bridgeProvider;

    /**
     * Delay between usage submissions in milliseconds: 60000 ms, one minute.
     */
    private static final int UPDATE_TIMER_INTERVAL = 60000;

    private static class UsageItem {

        private final String mainView;
        private final String subView;
        private final int id;
        private final Date date;

        private UsageItem(String mainView, String subView, int id, Date date) {
            this.mainView = mainView;
            this.subView = subView;
            this.id = id;
            this.date = date;
        }
    }

    private ScheduledExecutorService updateExecutor = Executors.newScheduledThreadPool(1);
    private Queue<UsageItem> usageQueue = new ConcurrentLinkedQueue<>();

    private SRFeedUsageTracker(final BridgeProvider bridgeProvider) {

        this.bridgeProvider = bridgeProvider;

        // The task schedules itself again at the end of each run rather than using a fixed-rate
        // schedule, so the next run starts one interval after the current run returns.
        Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                logger.debug("Submitting usage log to backend.");
                // Polling until null moves everything queued so far into a local batch; items
                // offered while the drain is running may land in this batch or wait for the next
                // run.
                final List<UsageItem> items = new ArrayList<>();
                UsageItem item = usageQueue.poll();
                while (item != null) {
                    items.add(item);
                    item = usageQueue.poll();
                }

                if (!items.isEmpty()) {
                    submitUsage(items, new Callback<SROperationResponse>() {
                        @Override
                        public void onSuccess(SROperationResponse srOperationResponse) {
                            logger.debug("Successfully submitted feed usage to backend.");
                        }

                        @Override
                        public void onError(Throwable t) {
                            logger.error("Error submitting usage to backend.", t);
                            // A failed submission puts the batch back at the tail of the queue, so
                            // it is retried on a later run, behind any items queued in the
                            // meantime.
                            usageQueue.addAll(items);
                        }
                    });
                }

                // Here this is the anonymous Runnable, so the same task is scheduled again, even
                // when the batch was empty.
                updateExecutor.schedule(this, UPDATE_TIMER_INTERVAL, TimeUnit.MILLISECONDS);
            }
        };

        updateExecutor.schedule(updateRunnable, UPDATE_TIMER_INTERVAL, TimeUnit.MILLISECONDS);
    }

    /**
     * Initializes the feed usage tracker
     * @param bridgeProvider The bridge provider to use
     */
    public static void setup(BridgeProvider bridgeProvider) {
        // A second setup call is ignored and the first provider stays in use.
        if (instance == null) {
            instance = new SRFeedUsageTracker(bridgeProvider);
        }
    }

    /**
     * Fetches shared instance of feed usage tracker
     * @return The SRFeedUsageTracker instance
     */
    public static SRFeedUsageTracker getInstance() {
        return instance;
    }

    /**
     * Tracks the provided usage
     * @param mainView  The main view
     * @param subView   The sub view
     * @param id        The id
     */
    public void trackUsage(String mainView, String subView, int id) {
        // Example: mainView match, subView stats and id 42 give the entry /match/stats/42.
        bridgeProvider.bompTrack(String.format("/%s/%s/%d", mainView, subView, id));
        usageQueue.offer(new UsageItem(mainView, subView, id, new Date()));
    }

    private void submitUsage(List<UsageItem> usageItems, Callback<SROperationResponse> callback) {

        try {
            final Map<String, String> headers = new HashMap<>();
            // Both headers are read from other singletons when the batch is sent, so the
            // configuration and backend managers must be set up before the first run.
            headers.put("X-Api-Key", SRConfigManager.getInstance().getConfiguration().getAppKey());
            headers.put("Authorization", SRBackendManager.getInstance().getAccessToken());

            final JSONArray arrayJson = new JSONArray();
            for (UsageItem us : usageItems) {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("display", us.mainView);
                jsonObject.put("subDisplay", us.subView);
                // The id is stored under a key named after the main view, so the example above
                // yields display match, subDisplay stats and match 42.
                jsonObject.put(us.mainView, us.id);
                arrayJson.put(jsonObject);
            }

            SRBackendRequest request = new SRBackendEmptyResponseRequest("/usage", SRBackendRequest.Method.Post, headers, arrayJson);
            new SRNetworkCall<SROperationResponse>(request).enqueue(callback);

        } catch (Exception e) {
            logger.error("Error while tracking usage.");
        }
    }
}
