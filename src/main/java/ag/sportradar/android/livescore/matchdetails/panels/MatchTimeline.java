/*
 * Shows a match's timeline panel in one of two layouts chosen when the view is built. For a match
 * that has not started, it shows a countdown layout with a notification button. Otherwise it shows
 * a RecyclerView driven by TimelineAdapter, filtered to the event types allowed for the sport.
 * Tracked match properties, point-flow changes and the generic load callback all go through
 * onDataReceived, which re-renders on the UI thread. timelineState is fixed at inflate time and
 * compared with the live match state to decide when requestLayout() is needed.
 */
package ag.sportradar.android.livescore.matchdetails.panels;

import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.matchdetails.MatchPanel;
import ag.sportradar.android.livescore.matchdetails.adapters.TimelineAdapter;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.propertychange.ISRTrackableProperty;
import ag.sportradar.sdk.propertychange.SRLoadableGroup;
import ag.sportradar.sdk.propertychange.SRMatchProperties;
import ag.sportradar.sdk.propertychange.SRPointFlowProperties;
import ag.sportradar.sdk.propertychange.SRPropertyChange;
import ag.sportradar.sdk.propertychange.SRTrackingCallback;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MatchTimeline extends MatchPanel {

    /**
     * The phase the panel is laid out for: UPCOMING uses the prematch layout, and every other
     * value uses the event list.
     */
    public enum TimelineState {
        UPCOMING,
        LIVE,
        STATS,
        RESULT
    }

    /**
     * Snapshot of getMatchState() taken in inflateView; the callbacks compare it with the current
     * state.
     */
    private TimelineState timelineState;
    private TimelineAdapter adapter;
    private RecyclerView recyclerView;
    private MatchTimelinePrematchLayout prematchLayout;

    private boolean forceShowPitch = false;
    /**
     * Set only in inflateView, and only for a LIVE match whose sport passes showLMT(); once the
     * match leaves LIVE, it makes getMatchState() return STATS instead of RESULT.
     */
    private boolean lmtShown = false;

    private TimelineListener listener;

    /**
     * Fires on point-flow structure changes registered in requestData and removed in cleanup; it
     * just re-renders.
     */
    private SRTrackingCallback<SRPropertyChange> pointFlowTrackingCallback = new SRTrackingCallback<SRPropertyChange>() {
        @Override
        public void onChange(SRPropertyChange srPropertyChange) {
            onDataReceived();
        }
    };

    // Generic callback
    @Override
    public void onSuccess(Enum[] enums) {
        onDataReceived();
    }

    // Generic callback
    @Override
    public void onError(Throwable t) {
        // A failed load leaves the panel EMPTY instead of showing stale or partial data.
        changeState(BaseFragment.PanelState.EMPTY);
    }

    private Callback<SRPropertyChange> propertiesToTrackCallback = new Callback<SRPropertyChange>() {

        @Override
        public void onSuccess(SRPropertyChange srPropertyChange) {
            // The layout is requested again only when the phase moved to something other than
            // STATS. Example: a LIVE match with LMT that finishes reports STATS and keeps its
            // layout, while a LIVE match without LMT that finishes reports RESULT and triggers
            // requestLayout().
            if (timelineState != getMatchState() && getMatchState() != TimelineState.STATS) {
                requestLayout();
            }
            onDataReceived();
        }

        @Override
        public void onError(Throwable t) {
            changeState(BaseFragment.PanelState.EMPTY);
        }
    };

    @Override
    protected Callback<SRPropertyChange> getPropertiesToTrackCallback() {
        return propertiesToTrackCallback;
    }

    @Override
    protected SRLoadableGroup<? super SRMatchBase> getPropertiesToLoad() {
        // Events, statistics and commentary are loaded up front; commentary feeds the fun facts in
        // the prematch layout.
        return new SRLoadableGroup<>(
                SRMatchProperties.Trackable.Events,
                SRMatchProperties.Trackable.Statistics,
                SRMatchProperties.Trackable.MatchCommentary
        );
    }

    @Override
    protected ISRTrackableProperty<? super SRMatchBase>[] getPropertiesToTrack() {
        return new ISRTrackableProperty[] {
                SRMatchProperties.OnlyTrackable.LiveMatch,
                SRMatchProperties.OnlyTrackable.Status,
                // Lets also track the events, add new events when they happen
                SRMatchProperties.Trackable.Events
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host Activity must implement TimelineListener; the prematch notification button
            // reports to it.
            listener = (TimelineListener) getActivity();
        } catch (ClassCastException e) {
            // Rethrown with the Activity's name so a wrongly hosted panel fails at attach time
            // with a clear message.
            throw new ClassCastException(getActivity().toString() + " must implement TimelineListener");
        }
    }

    @Override
    protected void inflateView(LayoutInflater layoutInflater, LinearLayout content) {
        timelineState = getMatchState();

        // Only a match that is not started, postponed or walked over gets the countdown layout; no
        // adapter is created on this path.
        if (timelineState == TimelineState.UPCOMING) {
            prematchLayout = new MatchTimelinePrematchLayout(getContext());
            prematchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNotificationClickListener();
                    }
                }
            });

            prematchLayout.setMatch(match);

            NestedScrollView scrollView = new NestedScrollView(getContext());
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            ));
            // fillViewport stretches the prematch content to the scroll view's full height when it
            // is shorter than the screen.
            scrollView.setFillViewport(true);
            scrollView.addView(prematchLayout);
            content.addView(scrollView);
        } else {
            // LMT is decided once here, so the adapter and getMatchState() agree for the lifetime
            // of this view.
            lmtShown = timelineState == TimelineState.LIVE && showLMT();

            adapter = new TimelineAdapter(
                    livescore, match.getSportId(), lmtShown,
                    livescore.getMatchDetailsDataProvider().getFilteredSportStatistics()
            );

            adapter.setAllowedEventTypes(getAllowedEventTypes(match));

            // An existing RecyclerView is reused when the view is inflated again; it still gets a
            // fresh layout manager and adapter.
            if (recyclerView == null) {
                recyclerView = new RecyclerView(getContext());
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            content.addView(recyclerView);
        }
    }

    @Override
    protected void requestData() {
        super.requestData();

        // The prematch layout does not depend on the adapter, so it is marked READY directly
        // instead of waiting for renderData.
        if (timelineState == TimelineState.UPCOMING) {
            changeState(BaseFragment.PanelState.READY);
        }

        if (match != null) {
            // This registration uses the same callback and property array that cleanup passes to
            // stopTracking.
            match.getPointFlowStructure().trackProperties(
                    pointFlowTrackingCallback,
                    new ISRTrackableProperty[] {
                            SRPointFlowProperties.Trackable.PointFlowStructureGroup
                    }
            );
        }
    }

    @Override
    protected void cleanup() {
        super.cleanup();

        // Dropping the listener and the adapter means callbacks that arrive after cleanup find
        // nothing to click through to or update.
        listener = null;

        if (adapter != null) {
            adapter.cleanup();
            adapter = null;
        }

        if (match != null) {
            match.getPointFlowStructure().stopTracking(
                    pointFlowTrackingCallback,
                    new ISRTrackableProperty[] {
                            SRPointFlowProperties.Trackable.PointFlowStructureGroup
                    }
            );
        }

        propertiesToTrackCallback = null;
    }

    @Override
    protected String getPanelName() {
        return "match_details_timeline";
    }

    // Private methods
    private void onDataReceived() {
        // The guard skips data that arrives after the fragment is detached. The rest runs on the
        // UI thread because the callbacks may come from other threads.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    renderData();

                    if (timelineState == TimelineState.UPCOMING) {
                        // Passing the match again refreshes the prematch fun facts from the latest
                        // commentary.
                        prematchLayout.setMatch(match);
                    }
                }
            });
        }
    }

    private void renderData() {
        // A match whose time is to be announced is shown as EMPTY whatever the layout.
        if (match.isTobeannounced()) {
            changeState(BaseFragment.PanelState.EMPTY);
        } else if (adapter != null) {
            if (timelineState != TimelineState.UPCOMING) {
                // updateItems returning false means nothing was added, so the list panel shows
                // EMPTY instead of a blank list.
                boolean itemsAdded = adapter.updateItems(match);

                if (!itemsAdded) {
                    changeState(BaseFragment.PanelState.EMPTY);
                    return;
                }
            }

            changeState(BaseFragment.PanelState.READY);
        }
    }

    /**
     * Builds the event types the adapter shows: start, end and period start for every match, plus
     * extras by sport. Example: ice hockey gets 5 types (score change and suspension added),
     * soccer gets 9 (the 5 plus cards and substitution), and basketball keeps the base 3.
     */
    private List<SRConstEventTypes> getAllowedEventTypes(SRMatchBase match) {
        List<SRConstEventTypes> allowedEventTypes = new ArrayList<>();
        allowedEventTypes.add(SRConstEventTypes.EVENTTYPE_MATCH_STARTED);
        allowedEventTypes.add(SRConstEventTypes.EVENTTYPE_MATCH_ENDED);
        allowedEventTypes.add(SRConstEventTypes.EVENTTYPE_PERIOD_STARTED);

        if (match != null && match.getSportId() != null) {
            // The sports in this list get no score-change or suspension entries.
            if (match.getSportId() != SRConstSports.SPORT_HANDBALL &&
                    match.getSportId() != SRConstSports.SPORT_BASKETBALL &&
                    match.getSportId() != SRConstSports.SPORT_VOLLEYBALL &&
                    match.getSportId() != SRConstSports.SPORT_BEACH_VOLLEY &&
                    match.getSportId() != SRConstSports.SPORT_TABLE_TENNIS &&
                    match.getSportId() != SRConstSports.SPORT_BADMINTON &&
                    match.getSportId() != SRConstSports.SPORT_CRICKET &&
                    match.getSportId() != SRConstSports.SPORT_RUGBY) {
                allowedEventTypes.add(SRConstEventTypes.EVENTTYPE_SCORE_CHANGED);
                allowedEventTypes.add(SRConstEventTypes.EVENTTYPE_SUSPENSION);
            }

            switch (match.getSportId()) {
                case SPORT_SOCCER:
                case SPORT_FUTSAL:
                    allowedEventTypes.add(SRConstEventTypes.EVENTTYPE_YELLOW_CARD);
                    allowedEventTypes.add(SRConstEventTypes.EVENTTYPE_RED_CARD);
                    allowedEventTypes.add(SRConstEventTypes.EVENTTYPE_RED_CARD_AFTER_SECOND_YELLOW);
                    allowedEventTypes.add(SRConstEventTypes.EVENTTYPE_SUBSTITUTION);
                    break;
                default:
                    // do nothing
            }
        }

        return allowedEventTypes;
    }

    /**
     * LIVE takes priority over status. Not started, postponed and walkover count as UPCOMING. Any
     * other status is STATS or RESULT depending on whether LMT was shown.
     */
    protected TimelineState getMatchState() {
        if (match.isLiveMatch()) {
            return TimelineState.LIVE;
        }

        if (match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_NOT_STARTED ||
                match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_POSTPONED ||
                match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_WALKOVER) {
            return TimelineState.UPCOMING;
        }

        return lmtShown ? TimelineState.STATS : TimelineState.RESULT;
    }

    /**
     * LMT needs a live match, or forceShowPitch, and one of the listed sports; cricket, futsal and
     * others fall through to false.
     */
    private boolean showLMT() {
        boolean result = false;
        if (match != null && (match.isLiveMatch() || forceShowPitch)) {
            switch (match.getSportId()) {
                case SPORT_SOCCER:
                case SPORT_TENNIS:
                case SPORT_ICE_HOCKEY:
                case SPORT_HANDBALL:
                case SPORT_BASKETBALL:
                case SPORT_VOLLEYBALL:
                case SPORT_BEACH_VOLLEY:
                case SPORT_TABLE_TENNIS:
                case SPORT_BADMINTON:
                case SPORT_RUGBY:
                    result = true;
                    break;
            }
        }

        return  result;
    }

    // Inner
    public interface TimelineListener {
        /**
         * Called when the prematch notification button is tapped.
         */
        void onNotificationClickListener();
    }
}
