/*
 * Base for match-detail panels. onCreate reads the match id from the arguments, and
 * onActivityCreated starts a fetch of the match by that id; initAfterConnectionReestablished
 * repeats the fetch. On success the match is stored, the layout is requested, and requestData
 * loads the subclass's property group with this fragment as the callback and optionally starts
 * tracking through a separate callback. A failed fetch puts the panel in the EMPTY state. cleanup
 * undoes the loading and tracking set up by the last requestData.
 */
package ag.sportradar.android.livescore.matchdetails;

import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.common.LogUtils;
import ag.sportradar.android.livescore.views.SREmptyView;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.propertychange.ISRTrackableProperty;
import ag.sportradar.sdk.propertychange.SRLoadableGroup;
import ag.sportradar.sdk.propertychange.SRPropertyChange;
import ag.sportradar.sdk.responses.SRObjectResponse;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.crashlytics.android.Crashlytics;

public abstract class MatchPanel extends BaseFragment implements Callback<Enum[]> {

    /**
     * Reset to zero on every requestData. It goes up by one only when tracking starts; the load
     * request does not count toward it.
     */
    protected int numOfCallbacks = 0;

    protected SRMatchBase<?, ?, ?> match;
    protected abstract String getPanelName();
    private int matchId = -1;
    /**
     * Holds the latest fetch so that onDestroy can cancel it.
     */
    private SRCall<SRObjectResponse<SRMatchBase>> call;
    private SRLoadableGroup<? super SRMatchBase> propertiesToLoad;
    private ISRTrackableProperty<? super SRMatchBase>[] propertiesToTrack;

    protected Callback<SRPropertyChange> getPropertiesToTrackCallback() {
        return null;
    }

    protected ISRTrackableProperty<? super SRMatchBase>[] getPropertiesToTrack() {
        return null;
    }

    protected abstract SRLoadableGroup<? super SRMatchBase> getPropertiesToLoad();

    private Callback<SRObjectResponse<SRMatchBase>> modelReceivedCallback = new Callback<SRObjectResponse<SRMatchBase>>() {
        @Override
        public void onSuccess(SRObjectResponse<SRMatchBase> response) {
            match = response.getObject();
            if (Crashlytics.getInstance() != null) {
                Crashlytics.setString("current_screen", getPanelName());
                Crashlytics.log(LogUtils.getMatchDebugString(match, matchId));
            }
            // requestLayout and requestData both do nothing while match is null, so a response
            // that carries no object leaves the panel unchanged.
            MatchPanel.this.requestLayout();
            MatchPanel.this.requestData();
        }

        @Override
        public void onError(Throwable t) {
            MatchPanel.this.changeState(PanelState.EMPTY);
        }
    };

    @Override
    protected void populateEmptyView(final SREmptyView emptyView) {
        // no empty view
    }

    @Override
    protected void requestData() {
        if (match != null) {
            changeState(PanelState.LOADING);
            numOfCallbacks = 0;

            // The groups are read from the subclass again on each request and stored in fields, so
            // cleanup acts on the same groups that were set up here.
            propertiesToLoad = getPropertiesToLoad();
            propertiesToTrack = getPropertiesToTrack();

            // A null group, or one with no properties, skips loading.
            if (propertiesToLoad != null && propertiesToLoad.getProperties().length > 0) {
                match.loadProperties(this, propertiesToLoad);
            }

            if (propertiesToTrack != null && getPropertiesToTrackCallback() != null) {
                numOfCallbacks++;
                match.trackProperties(getPropertiesToTrackCallback(), propertiesToTrack);
            }
        }
    }

    @Override
    protected void cleanup() {
        if (match != null && propertiesToTrack != null && getPropertiesToTrackCallback() != null) {
            match.stopTracking(getPropertiesToTrackCallback(), propertiesToTrack);
        }

        if (match != null && propertiesToLoad != null && getPropertiesToLoad().getProperties().length > 0) {
            match.cancelLoading(this, propertiesToLoad);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // -1 marks a missing id. initAfterConnectionReestablished then issues no fetch, and
            // the panel never gets a match.
            matchId = getArguments().getInt("sr_args_match_id", -1);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAfterConnectionReestablished();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fetch still pending, if there is one, is cancelled when the fragment is destroyed.
        modelReceivedCallback = null;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected void requestLayout() {
        if (match != null) {
            super.requestLayout();
        }
    }

    @Override
    protected void initAfterConnectionReestablished() {
        if (matchId != -1) {
            // Each call replaces the stored fetch with a new lookup by id, and only that newest
            // fetch is kept for cancellation.
            call = SRMatchBase.getById(matchId);
            call.enqueue(modelReceivedCallback);
        }
    }
}
