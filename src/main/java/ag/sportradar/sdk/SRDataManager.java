/*
 * Keeps per-day match lists fresh by polling: today's full feed is requested first, then a
 * one-shot partial update is scheduled 10 s after each response, a chain that stopPolling breaks
 * by clearing mPolling and cancelling the pending task. Full feed responses are merged into
 * SRCacheManager, stored as a CachableSRMatchList for their day, optionally enriched with
 * pre-match odds, then delivered to that day's subscribers. Partial updates merge changed matches
 * and pass today's subscribers only matches whose last event id is new. Other days are fetched
 * once on subscription; errors pause polling and retry after 10 s.
 */
package ag.sportradar.sdk;

import ag.sportradar.sdk.enums.SRConstMatchOddType;
import ag.sportradar.sdk.interfaces.ISRDataManager;
import ag.sportradar.sdk.interfaces.ISRMatchListCallback;
import ag.sportradar.sdk.internal.cache.CachableSRMatchList;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.internal.requests.SRBettingOddsRequest;
import ag.sportradar.sdk.internal.requests.SRFishnetRequest;
import ag.sportradar.sdk.internal.requests.SRFullFeedRequest;
import ag.sportradar.sdk.internal.requests.SRFullFeedUpdateRequest;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchOdd;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.responses.SRBettingOddsResponse;
import ag.sportradar.sdk.responses.SRFullFeedResponse;
import ag.sportradar.sdk.responses.SRFullFeedUpdateResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRDataManager implements ISRDataManager {

    private static final Logger logger = LoggerFactory.getLogger(SRDataManager.class);

    /**
     * Time between fullfeed and fullfeedupdate requests in milliseconds
     */
    private static final int PARTIAL_UPDATE_TIME = 10000;

    /**
     * Stays -1 until a full feed for today arrives, then holds that feed's dob multiplied by 1000;
     * partial updates measure their age against it.
     */
    private long mDob = -1;
    /**
     * maxAge of the most recent full feed of any day; multiplied by 1000, it is subtracted from
     * the partial update age before the timeout comparison.
     */
    private long fullFeedMaxAge = 0;

    /**
     * Set by startPolling and cleared by stopPolling; while set, startPolling does nothing and
     * responses may schedule the next partial update.
     */
    private boolean mPolling = false;
    /**
     * Only the most recently scheduled partial update is kept, so stopPolling can cancel just that
     * one.
     */
    private ScheduledFuture<?> task;

    private final boolean liveMatchTracking;

    /**
     * Timeout of full feed in milliseconds. Used to determine whether full feed (not a fullfeedupdate)
     * should be requested.
     */
    private static final long FULL_FEED_TIMEOUT = 5 * 60 * 1000;

    /**
     * Needs to check if app was in background for at least 20 seconds
     */
    private static final long FULL_FEED_AFTER_APP_BACKGROUND_TIME = 20 * 1000;
    /**
     * Stores time when app entered background
     */
    private long mEnteredBackgroundTime;

    /**
     * Holds callbacks for requested full feeds, per day
     */
    private Map<Integer, List<ISRMatchListCallback>> mFullFeedCallbacks = new ConcurrentHashMap<>();

    /**
     * Full feed callback
     */
    private Callback<SRFullFeedResponse> fullFeedCallback = new Callback<SRFullFeedResponse>() {
        @Override
        public void onSuccess(SRFullFeedResponse fullFeedResponse) {
            fullFeedReceived(fullFeedResponse);
        }

        @Override
        public void onError(Throwable t) {
            // A failed polled full feed makes the delayed retry another full feed.
            handleError(true);
        }
    };

    /**
     * Full feed update callback
     */
    private Callback<SRFullFeedUpdateResponse> fullFeedUpdateCallback = new Callback<SRFullFeedUpdateResponse>() {
        @Override
        public void onSuccess(SRFullFeedUpdateResponse fullFeedUpdateResponse) {
            fullFeedUpdateReceived(fullFeedUpdateResponse);
        }

        @Override
        public void onError(Throwable t) {
            // A failed partial update retries as a partial update, which waits a further 10 s
            // after the 10 s timer before running.
            handleError(false);
        }
    };

    // Last events of matches, used to find matches with a new last event
    private Map<Long, SREvent> mLastEvents;

    private ScheduledExecutorService mPartialUpdateExecutor;
    private Runnable mPartialUpdateRunnable;

    public SRDataManager(boolean liveMatchTracking) {
        this.liveMatchTracking = liveMatchTracking;

        // Starts empty, so the first partial update reports every match that has a last event;
        // full feeds never fill it.
        mLastEvents = new LinkedHashMap<>();

        mPartialUpdateExecutor = Executors.newScheduledThreadPool(1);
        mPartialUpdateRunnable = new Runnable() {
            @Override
            public void run() {
                // create new request and enqueue it
                final SRFishnetRequest<SRFullFeedUpdateResponse> request = createPartialUpdateRequest();
                // A new request and call object are built on every run; the response continues the
                // chain through fullFeedUpdateCallback.
                new SRNetworkCall<>(request).enqueue(fullFeedUpdateCallback);
            }
        };

        // With tracking enabled, construction itself enqueues today's full feed; without it,
        // polling is never started here or on returning to the foreground.
        if (liveMatchTracking) {
            startPolling(true);
        }
    }

    /**
     * Override points for the request objects and the full feed timeout; each factory call returns
     * a new request.
     */
    protected SRFishnetRequest<SRFullFeedResponse> createFullFeedRequest(int day) {
        return new SRFullFeedRequest(day);
    }

    protected SRFishnetRequest<SRFullFeedUpdateResponse> createPartialUpdateRequest() {
        return new SRFullFeedUpdateRequest();
    }

    protected long getFullFeedTimeout() {
        return FULL_FEED_TIMEOUT;
    }

    @Override
    public void stop() {
        logger.info("ISRDataManager stop() called");
        stopPolling();
        logger.info("ISRDataManager stoped");
    }

    /**
     * Handle error and set schedule for refresh after 10 sec.
     *
     * @param fullFeed when true the error came from a fullfeed request, else from a fullfeedupdate request
     */
    private void handleError(boolean fullFeed) {
        // Polling stops at once; after 10000 ms a new Timer calls startPolling with the same kind
        // of request, which does nothing if polling was restarted meanwhile, for example by
        // returning to the foreground.
        stopPolling();
        new Timer().schedule(new TimerTask() {
                                 @Override
                                 public void run() {
                                     startPolling(fullFeed);
                                 }
                             },
                10000);
    }

    /**
     * Only the first call after stopPolling has effect; a full feed is enqueued immediately, while
     * a partial update is only scheduled 10 s ahead.
     */
    private void startPolling(boolean fullFeed) {
        if (!mPolling) {
            mPolling = true;

            if (fullFeed) {
                // create new request and enqueue it
                final SRFishnetRequest<SRFullFeedResponse> request = createFullFeedRequest(getToday());
                new SRNetworkCall<>(request).enqueue(fullFeedCallback);
            } else {
                requestPartialUpdate();
            }
        }
    }

    private void stopPolling() {
        mPolling = false;
        if (task != null) {
            // cancel(false) does not interrupt a runnable already running, and an enqueued request
            // still delivers its response; clearing mPolling keeps fullFeedReceived, and a partial
            // update within the timeout, from scheduling another.
            task.cancel(false);
        }
    }

    private void requestPartialUpdate() {
        if (mPolling) {
            // A one-shot delay, not a fixed rate: the next update is scheduled only when a
            // response arrives, so slow responses stretch the interval.
            task = mPartialUpdateExecutor.schedule(mPartialUpdateRunnable,
                    PARTIAL_UPDATE_TIME, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Delivers the cached match list and tournaments for a day to every subscriber of that day.
     * Returns false only when the day has subscribers but no cached list yet; a day without
     * subscribers counts as success. Synchronized on the manager, so deliveries for different days
     * do not interleave.
     */
    private synchronized boolean triggerFullCallbacks(final int day, Throwable exception) {
        if (mFullFeedCallbacks.containsKey(day)) {
            final List<ISRMatchListCallback> callbackList = mFullFeedCallbacks.get(day);
            List<SRMatchBase> matches = null;

            final CachableSRMatchList cachableSRMatchList =
                    SRCacheManager.getInstance().get(CachableSRMatchList.class, day, false);
            if (cachableSRMatchList != null) {
                matches = cachableSRMatchList.getMatches();
            }

            if (matches == null) {
                return false;
            }

            // Held while iterating because the list is only a synchronized wrapper; adds and
            // removes on it wait until delivery ends.
            synchronized (callbackList) {
                for (Iterator<ISRMatchListCallback> i = callbackList.iterator(); i.hasNext(); ) {
                    final ISRMatchListCallback callback = i.next();
                    callback.fullUpdateReceived(matches, cachableSRMatchList.getTournaments(), exception);
                }
            }
        }

        return true;
    }

    @Override
    public SRNetworkCall<SRFullFeedResponse> subscribeToDataAndGetRequest(ISRMatchListCallback callback, int day) {
        // add callback to callbacks list and update matches
        List<ISRMatchListCallback> callbackList;
        // The callback is added before the delivery attempt, so triggerFullCallbacks finds the day
        // key and returns false only when no cached list exists.
        if (mFullFeedCallbacks.containsKey(day)) {
            callbackList = mFullFeedCallbacks.get(day);
        } else {
            callbackList = Collections.synchronizedList(new ArrayList<ISRMatchListCallback>());
        }

        synchronized (callbackList) {
            callbackList.add(callback);
        }

        mFullFeedCallbacks.put(day, callbackList);

        // try to fire callbacks immediately
        SRNetworkCall<SRFullFeedResponse> networkCall = null;
        // With cached data the new subscriber and all existing ones of that day are notified at
        // once; otherwise today is left to the polling and any other day gets its own full feed
        // request.
        if (!triggerFullCallbacks(day, null)) {
            // today's full feed is requested by the polling
            if (day != getToday()) {
                // create new request and enqueue it
                final SRFishnetRequest<SRFullFeedResponse> request = createFullFeedRequest(day);
                networkCall = new SRNetworkCall<>(request);
                // A failure goes to this day's subscribers; only today's feed restarts the polling.
                networkCall.enqueue(new Callback<SRFullFeedResponse>() {
                    @Override
                    public void onSuccess(SRFullFeedResponse fullFeedResponse) {
                        fullFeedReceived(fullFeedResponse);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Each current subscriber of the day gets empty match and tournament lists
                        // together with the error.
                        final List<ISRMatchListCallback> dayCallbacks = mFullFeedCallbacks.get(day);
                        if (dayCallbacks != null) {
                            synchronized (dayCallbacks) {
                                for (ISRMatchListCallback callback : dayCallbacks) {
                                    callback.fullUpdateReceived(new ArrayList<SRMatchBase>(), new ArrayList<SRTournamentBase>(), t);
                                }
                            }
                        }
                    }
                });
            }
        }

        // Null when cached data was delivered or the day is today; otherwise the enqueued call.
        return networkCall;
    }

    @Override
    public void subscribeToData(ISRMatchListCallback callback, int day) {
        subscribeToDataAndGetRequest(callback, day);
    }

    @Override
    public void unsubscribeFromData(ISRMatchListCallback callback) {
        // Removes the callback from every day it was subscribed to; the map's iterator allows
        // removing entries during the loop, so emptied days disappear and a later subscribe starts
        // a fresh list.
        for(Iterator<Map.Entry<Integer, List<ISRMatchListCallback>>> i = mFullFeedCallbacks.entrySet().iterator(); i.hasNext(); ) {
            final Map.Entry<Integer, List<ISRMatchListCallback>> entry = i.next();
            final List<ISRMatchListCallback> callbackList = entry.getValue();

            if(callbackList.contains(callback)) {
                // have to synchronize since we'll be modifying the list
                synchronized (callbackList) {
                    callbackList.remove(callback);

                    // remove day callbacklist if empty
                    if(callbackList.isEmpty()) {
                        i.remove();
                    }
                }
            }
        }
    }

    @Override
    public void handleEnteredBackground() {
        stopPolling();
        mEnteredBackgroundTime = System.currentTimeMillis();
    }

    @Override
    public void handleEnteredForeground() {
        // A background of at least 20 s restarts with a full feed; a shorter one, for example 5 s,
        // restarts with a partial update 10 s later. Without any earlier background the stored
        // time is 0, so a full feed is chosen, though startPolling ignores it while polling is
        // active.
        boolean requestFullFeed = (System.currentTimeMillis() - mEnteredBackgroundTime >= FULL_FEED_AFTER_APP_BACKGROUND_TIME);
        if (liveMatchTracking) {
            startPolling(requestFullFeed);
        }
    }

    private void fullFeedReceived(SRFullFeedResponse response) {
        final List<SRMatchBase> mergedCachedMatches =
                mergeAll(response.sports, response.categories, response.tournaments, response.matches);
        fullFeedMaxAge = response.maxAge;

        // Only today's feed resets mDob and, while polling, schedules the first partial update of
        // the chain; feeds for other days only fill the cache and notify.
        if (response.day == getToday()) {
            mDob = response.dob * 1000L;
            if (mPolling) {
                requestPartialUpdate();
            }
        }

        SRCacheManager.getInstance()
                .put(response.day, new CachableSRMatchList(mergedCachedMatches, response.tournaments, response.day), false);

        // Odds are fetched only for day 0 and later and only when a pre-match odds bookmaker is
        // configured; subscribers are then notified after the odds request finishes, success or
        // failure.
        if (response.day >= 0 && SRConfigManager.getInstance().getConfiguration().getPreMatchOddsBookmaker() != null) {
            new SRNetworkCall<>(new SRBettingOddsRequest(response.day)).enqueue(new Callback<SRBettingOddsResponse>() {
                        @Override
                        public void onSuccess(SRBettingOddsResponse bettingOddsResponse) {
                            final Map<Integer, Map<SRConstMatchOddType, SRMatchOdd>> preMatchOdds =
                                    bettingOddsResponse.preMatchesOdds;
                            List<SRMatchBase> matches = null;

                            final CachableSRMatchList cachableSRMatchList =
                                    SRCacheManager.getInstance().get(CachableSRMatchList.class, response.day, false);
                            if (cachableSRMatchList != null) {
                                matches = cachableSRMatchList.getMatches();
                            }

                            if (matches != null) {
                                for (SRMatchBase match : matches) {
                                    // Odds are looked up by match id and attached to the cached
                                    // match objects in place, so the following delivery includes
                                    // them; matches without odds keep what they had.
                                    final Map<SRConstMatchOddType, SRMatchOdd> matchOdds = preMatchOdds.get(match.getMatchId());
                                    if (matchOdds != null) {
                                        match.setPreMatchOdds(matchOdds);
                                    }
                                }
                            }

                            triggerFullCallbacks(response.day, null);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // A failed odds request still delivers the cached matches, passing the
                            // error alongside them.
                            triggerFullCallbacks(response.day, t);
                        }
                    });
        } else {
            triggerFullCallbacks(response.day, null);
        }
    }

    private void fullFeedUpdateReceived(SRFullFeedUpdateResponse response) {
        // mergeAll tolerates a null list and returns an empty one, so this runs safely before the
        // null check below.
        final List<SRMatchBase> mergedCachedMatches =
                mergeAll(null, null, null, response.matches);

        // request a new full feed if the data got older than the full feed timeout
        long diff = response.dob * 1000L - mDob;
        // Example: dob 1000 gives mDob 1,000,000; an update with dob 1300 gives diff 300,000. With
        // maxAge 0 that reaches the 300,000 ms timeout and a full feed is requested; with maxAge
        // 60 it is 240,000 and another partial update is scheduled.
        if (diff - fullFeedMaxAge * 1000L >= getFullFeedTimeout()) {
            stopPolling();
            startPolling(true);
        } else if (mPolling) {
            requestPartialUpdate();
        }

        if (response.matches == null) {
            logger.warn("SRDataManager null received instead of list of matches, ignoring this response.");
        } else {
            List<SRMatchBase> matches = new ArrayList<>();
            Map<Long, SREvent> newEvents = new HashMap<>();

            // Only matches with a last event count; a match is reported when its last event id was
            // absent from the previous update. Example: previous ids {5, 7} and now 7 and 9 report
            // just the match with 9, and the stored ids become {7, 9}.
            for (SRMatchBase m : mergedCachedMatches) {
                if (m.getLastEvent() != null) {
                    final Long key = (long) m.getLastEvent().getEventId();
                    newEvents.put(key, m.getLastEvent());

                    if (!mLastEvents.containsKey(key)) {
                        matches.add(m);
                    }
                }
            }

            // Replaced rather than accumulated, so an id that disappears for one update and
            // returns is reported again.
            mLastEvents.clear();
            mLastEvents.putAll(newEvents);

            // Only today's subscribers receive partial updates, with the response's events passed
            // through unchanged.
            final List<ISRMatchListCallback> todayCallbacks = mFullFeedCallbacks.get(getToday());
            if (todayCallbacks != null) {
                // The list is locked while read, so concurrent subscribes to today's list wait.
                synchronized (todayCallbacks) {
                    for (ISRMatchListCallback callback : todayCallbacks) {
                        callback.partialUpdateReceived(matches, response.events, null);
                    }
                }
            }
        }
    }

    @Override
    public int getToday() {
        // Today is always day 0; polling requests day 0, and full feed responses and subscriptions
        // are compared with this value.
        return 0;
    }

    /**
     * Merges each incoming sport, category and tournament into its cached instance when one
     * exists, without adding missing ones. Matches are merged the same way, but the returned list
     * keeps the response order and holds the cached instance when present, else the incoming
     * match.
     */
    private List<SRMatchBase> mergeAll(List<SRSport> sports, List<SRCategory> categories,
                                       List<SRTournamentBase> tournaments,
                                       List<SRMatchBase> matches) {
        if (sports != null) {
            for (SRSport sport : sports) {
                final SRSport cachedSport = SRCacheManager.getInstance().get(SRSport.class, sport.getSportId());
                if (cachedSport != null) {
                    cachedSport.merge(sport);
                }
            }
        }

        if (categories != null) {
            for (SRCategory category : categories) {
                final SRCategory cachedCategory = SRCacheManager.getInstance().get(SRCategory.class, category.getCategoryId());
                if (cachedCategory != null) {
                    cachedCategory.merge(category);
                }
            }
        }

        if (tournaments != null) {
            for (SRTournamentBase tournament : tournaments) {
                final SRTournamentBase cachedTournament = SRCacheManager.getInstance().get(SRTournamentBase.class, tournament.getTournamentId());
                if (cachedTournament != null) {
                    cachedTournament.merge(tournament);
                }
            }
        }

        final List<SRMatchBase> mergedCachedMatches = new ArrayList<>();
        if (matches != null) {
            for (SRMatchBase match : matches) {
                SRMatchBase cachedMatch = SRCacheManager.getInstance().get(SRMatchBase.class, match.getMatchId());
                if (cachedMatch != null) {
                    cachedMatch.merge(match);
                }

                if (cachedMatch == null) {
                    cachedMatch = match;
                }

                mergedCachedMatches.add(cachedMatch);
            }
        }

        return mergedCachedMatches;
    }
}
