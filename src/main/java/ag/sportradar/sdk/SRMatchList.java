package ag.sportradar.sdk;

import ag.sportradar.sdk.interfaces.ISRDataManager;
import ag.sportradar.sdk.interfaces.ISRMatchListCallback;
import ag.sportradar.sdk.interfaces.ISRMatchListFilter;
import ag.sportradar.sdk.internal.SRDataManagerInstanceHolder;
import ag.sportradar.sdk.internal.cache.CachableSRMatchList;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.requests.SRFullFeedRequest;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SRException;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.responses.SRFullFeedResponse;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SRMatchList offers an easy way to work with lists of events (based on
 * timeframes).
 */
public class SRMatchList {
    
    /**
     * Logs partial updates that the filter reduced to nothing and that were therefore not
     * forwarded.
     */
    private static final Logger logger = LoggerFactory.getLogger(SRMatchList.class);
    
    private SRNetworkCall<SRFullFeedResponse> request;

    private int mStartDay = 0;

    private int mEndDay = 0;

    /**
     * Collects the matches from each per-day full update until every day in the range has
     * answered.
     */
    private List<SRMatchBase> matchesRequestsCache = new ArrayList<>();

    private List<SRTournamentBase> tournamentsRequestsCache = new ArrayList<>();

    /**
     * Number of per-day full updates still outstanding; reset by makeFullUpdateRequest to the
     * count of days in the range.
     */
    private int remainingRequests;

    private Throwable requestsException;

    private ISRMatchListCallback mCallback;

    private ISRMatchListFilter mMatchFilter;

    private final boolean notifyOnEmptyResponse;
    
    private ISRMatchListCallback mInternalCallback;

    public SRMatchList(ISRMatchListCallback callback, ISRMatchListFilter matchFilter, int startDay, int endDay) {
        this(callback, matchFilter, startDay, endDay, false);
    }

    /**
     * SRMatchList constructor.
     *
     * @param callback           ISRMatchListCallback instance which will be notified
     *                           about SR events
     * @param startDay  	     Integer value defining the start day of when data
     *                           should be obtained (0 is today)
     * @param endDay    	     Integer value defining the end day of when data
     *                           should be obtained (0 is today)
     * @param notifyOnEmptyResponse value which controls if user will be notified
     *                           if filter returns an empty response
     */
    public SRMatchList(ISRMatchListCallback callback, ISRMatchListFilter matchFilter, int startDay, int endDay, boolean notifyOnEmptyResponse) {
        mCallback = callback;
        mMatchFilter = matchFilter;
        mStartDay = startDay;
        mEndDay = endDay;
        this.notifyOnEmptyResponse = notifyOnEmptyResponse;

        mInternalCallback = new ISRMatchListCallback() {
            @Override
            public void fullUpdateReceived(List<SRMatchBase> matches, List<SRTournamentBase> tournaments, Throwable exception) {
                // Each day's response counts down once, so the caller gets a single merged
                // callback only after the last day arrives.
                remainingRequests -= 1;
                if (requestsException == null) {
                    requestsException = exception;
                }

                matchesRequestsCache.addAll(matches);
                tournamentsRequestsCache.addAll(tournaments);

                // The <= guards against extra responses arriving after the count has reached zero;
                // the count is pinned back to 0 afterwards.
                if (remainingRequests <= 0) {
                    // A copy is filtered so that clearing the accumulator right after does not
                    // touch the list handed to the caller. The tournament list is copied for the
                    // same reason.
                    mCallback.fullUpdateReceived(filterMatches(new ArrayList<SRMatchBase>(matchesRequestsCache)), new ArrayList<SRTournamentBase>(tournamentsRequestsCache), requestsException);
                    matchesRequestsCache.clear();
                    tournamentsRequestsCache.clear();
                    requestsException = null;
                    remainingRequests = 0;
                }
            }

            @Override
            public void partialUpdateReceived(List<SRMatchBase> matches, List<SREvent> events, Throwable exception) {
                // Partial updates are passed through the filter one at a time, without aggregation
                // across days.
                List<SRMatchBase> filteredMatches = filterMatches(matches);

                // When the filter leaves nothing, the callback is skipped unless
                // notifyOnEmptyResponse was set.
                if (!filteredMatches.isEmpty() || notifyOnEmptyResponse) {
                    mCallback.partialUpdateReceived(filteredMatches, events, exception);
                } else {
                	logger.info("Partial update filter didn't return any matches, skipping partial update callback.");
                }
            }
        };

        // The days are swapped here so the loops, which run from start to end inclusive, always
        // get a non-empty range. For example, 3..-1 becomes -1..3, which is 5 days.
        if (mStartDay > mEndDay) {
            int tmp = mEndDay;
            mEndDay = mStartDay;
            mStartDay = tmp;
        }

        // The request starts right away; the callback may already fire before the constructor
        // returns.
        makeFullUpdateRequest();
    }

    /**
     * Creates a standalone service request to get events.
     *
     * @param day Integer value defining the day for which events should be retrieved.
     * @return	Call instance which will help caller get the response (or an error).
     *          From response you'll get the event document for the given day.
     */
    public static SRCall<SRFullFeedResponse> getForDay(int day) {
        return new SRNetworkCall<>(new SRFullFeedRequest(day));
    }

    public void destroy() {
        ISRDataManager sdkManager = SRDataManagerInstanceHolder.getInstance().getDataManager();
        if (sdkManager != null) {
            sdkManager.unsubscribeFromData(mInternalCallback);
        }
        if (request != null) {
            request.cancel();
        }

        // Cached day lists are evicted only when the range does not cover the data manager's
        // today. If the data manager is missing, this is false and everything in the range is
        // evicted.
        boolean includesTodayRequest = sdkManager != null && mStartDay <= sdkManager.getToday() && sdkManager.getToday() <= mEndDay;
        if (!includesTodayRequest) {
            SRCacheManager cacheManager = SRCacheManager.getInstance();

            for (int day=mStartDay; day<=mEndDay; day++) {
                CachableSRMatchList cachableMatchList = cacheManager.get(CachableSRMatchList.class, day, false);
                if (cachableMatchList != null) {
                    if (cachableMatchList.getMatches() != null) {
                        for (SRMatchBase match : cachableMatchList.getMatches()) {
                            // The individual matches and tournaments of that day are removed
                            // before the day list itself, because the list is the only place their
                            // ids are read from.
                            cacheManager.remove(SRMatchBase.class, match.getMatchId());
                        }
                    }

                    if (cachableMatchList.getTournaments() != null) {
                        for (SRTournamentBase tournament : cachableMatchList.getTournaments()) {
                            cacheManager.remove(SRTournamentBase.class, tournament.getTournamentId());
                        }
                    }

                    cacheManager.remove(CachableSRMatchList.class, day);
                }
            }
        }
    }

    /**
     * Returns the input list unchanged when either the list or the filter is null. Otherwise it
     * returns a new list holding only the matches the filter accepts.
     */
    private List<SRMatchBase> filterMatches(List<SRMatchBase> matches) {
        List<SRMatchBase> filteredMatches = matches;
        if (matches != null) {
            if (mMatchFilter != null) {
                filteredMatches = new ArrayList<>();
                for (SRMatchBase m : matches) {
                    if (mMatchFilter.filterMatch(m)) {
                        filteredMatches.add(m);
                    }
                }
            }
        }

        return filteredMatches;
    }

    private void makeFullUpdateRequest() {

        matchesRequestsCache.clear();
        tournamentsRequestsCache.clear();
        // Inclusive count of days. For example, start 0 and end 2 gives 3 requests.
        remainingRequests = mEndDay - mStartDay + 1;

        ISRDataManager sdkManager = SRDataManagerInstanceHolder.getInstance().getDataManager();

        for (int day=mStartDay; day<=mEndDay; day++) {
            if (sdkManager != null) {
                // Only the last day's request is kept, so destroy can cancel only that one;
                // subscriptions are dropped through unsubscribeFromData.
                request = sdkManager.subscribeToDataAndGetRequest(mInternalCallback, day);
            } else {
                // With no data manager, each day is reported as failed right away, so the
                // countdown still reaches zero and the caller gets one callback carrying the
                // error.
                mInternalCallback.fullUpdateReceived(new ArrayList<>(), new ArrayList<>(), SRException.INVALID_RESPONSE);
            }
        }
    }
}
