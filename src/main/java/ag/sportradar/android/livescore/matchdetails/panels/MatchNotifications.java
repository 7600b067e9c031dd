/*
 * Runs notification subscriptions for one match. onCreateView reads the match id from the
 * arguments and fetches the match asynchronously. On success it stores the match, logs it to
 * Crashlytics and, while the fragment still has an activity, marks the model as received and calls
 * requestData. The overrides answer the base panel's questions from that match: what to subscribe
 * to, whether notifications are available, the sport and the empty-view content. manageResponse
 * turns a subscribe or unsubscribe result into favorites changes, an analytics event and a user
 * message.
 */
package ag.sportradar.android.livescore.matchdetails.panels;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.common.LogUtils;
import ag.sportradar.android.livescore.managers.FavoritesManager;
import ag.sportradar.android.livescore.notifications.NotificationPanel;
import ag.sportradar.android.livescore.views.SREmptyView;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.backend.ISRNotificationSubscribable;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRException;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.responses.SRObjectResponse;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;

import java.util.Map;

public class MatchNotifications extends NotificationPanel {

    private SRMatchBase match;
    /**
     * Reset on each view creation and set true only after the fetch succeeds while an activity is
     * present.
     */
    private boolean modelReceived = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        this.modelReceived = false;
        if (getArguments() != null) {
            // -1 marks a missing id. No fetch is made then, and modelReceived stays false.
            final int matchId = getArguments().getInt("sr_args_match_id", -1);
            if (matchId != -1) {
                SRCall<SRObjectResponse<SRMatchBase>> call = SRMatchBase.getById(matchId);

                call.enqueue(new Callback<SRObjectResponse<SRMatchBase>>() {
                    @Override
                    public void onSuccess(SRObjectResponse<SRMatchBase> srResult) {
                        match = srResult.getObject();

                        // Fabric
                        if (Crashlytics.getInstance() != null) {
                            Crashlytics.setString("current_screen", "match_details_notifications");
                            Crashlytics.log(LogUtils.getMatchDebugString(match, matchId));
                        }

                        // With no activity the fragment is detached. The match is still stored,
                        // but modelReceived stays false and no data is requested.
                        if (getActivity() != null) {
                            modelReceived = true;
                            requestData();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A failed match fetch shows the empty state.
                        changeState(BaseFragment.PanelState.EMPTY);
                    }
                });
            }
        }

        return view;
    }


    @Override
    protected void populateEmptyView(SREmptyView emptyView) {
        // An ended match gets its own title, text and tinted icon; every other status falls back
        // to the generic no-data mode. match is read here without a null check.
        switch (match.getStatus().getId()) {
            case MATCHSTATUS_ENDED:
                emptyView.setTitle(getResources().getString(R.string.emptyscreen_sorry_title));
                emptyView.setText(getResources().getString(R.string.emptyscreen_matchended_description));
                Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ico_empty_notifications);
                icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.app_text_secondary), PorterDuff.Mode.SRC_IN);
                emptyView.setIcon(icon);
                break;
            default:
                emptyView.setNoDataMode();
                break;
        }

    }

    @Override
    protected ISRNotificationSubscribable getSubscribableData() {
        return match;
    }

    @Override
    protected boolean areNotificationsAvailable() {
        // False until the match has loaded, and false once it has ended or finished after extra
        // time. For example, a match with status ENDED returns false.
        return match != null && match.getStatus().getId() != SRConstMatchStatuses.MATCHSTATUS_ENDED &&
                match.getStatus().getId() != SRConstMatchStatuses.MATCHSTATUS_AFTER_EXTRA_TIME;
    }

    @Override
    protected boolean isModelReceived() {
        return this.modelReceived;
    }

    @Override
    protected SRConstSports getSportId() {
        return match.getSportId();
    }

    @Override
    protected void manageResponse(ISRNotificationSubscribable model, Map<SRConstEventTypes, Boolean> subscriptionTypes, SRException exception, boolean subscribed) {
        // Starts as the subscribe-success message and is changed below for unsubscribes and
        // errors.
        int messageResId = R.string.notifications_subscribe_success;

        if (exception == null) {
            // On success, unsubscribing removes the match from favorites and subscribing adds it.
            // The analytics event is sent in both cases.
            if (!subscribed) {
                messageResId = R.string.notifications_unsubscribe_success;
                FavoritesManager.getInstance().removeFromFavorites(FavoritesManager.TYPE_MATCH, match.getMatchId());
            } else {
                FavoritesManager.getInstance().addToFavorites(FavoritesManager.TYPE_MATCH, match.getMatchId(), match);
            }
            livescore.getAnalyticsHelper().subscriptionMatchEvent(match, subscriptionTypes);
        } else if (SRException.INVALID_GOOGLE_PLAY_SERVICES.equals(exception)) {
            livescore.showGooglePlayAlert(getContext());
            return;
        } else {
            // Any other exception shows the error message and leaves favorites unchanged.
            messageResId = R.string.notifications_subscribe_error;
        }

        String message = getContext().getResources().getString(messageResId);

        // Shows the message only when the string lookup returned one.
        if (message != null) {
            showMessage(message);
        }
    }
}
