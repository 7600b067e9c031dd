/*
 * Notification-subscription panel for one team: it fetches the team by the id in its arguments and
 * exposes it to the NotificationPanel base. The fetch starts in onCreate. requestData runs from
 * inflateView and again when the fetch succeeds, and until then team is null, so both availability
 * checks report false. A failed fetch shows the empty state. After a subscribe or unsubscribe,
 * manageResponse updates the favourites, logs an analytics event and shows a success or error
 * message; cleanup cancels the fetch if one was started.
 */
package ag.sportradar.android.livescore.teamdetails.panels;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.common.LogUtils;
import ag.sportradar.android.livescore.managers.FavoritesManager;
import ag.sportradar.android.livescore.notifications.NotificationPanel;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.backend.ISRNotificationSubscribable;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRException;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.responses.SRObjectResponse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;

import java.util.Map;

public class TeamNotificationsPanel extends NotificationPanel {
    private SRTeamBase team;
    private SRCall<SRObjectResponse<SRTeamBase>> call;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Crashlytics.getInstance() != null) {
            Crashlytics.setString("current_screen", "team_details_notifications");
        }

        if (getArguments() != null) {
            // -1 marks a missing id; in that case no fetch is made and team stays null.
            int teamID = getArguments().getInt("sr_args_team_id", -1);

            if (Crashlytics.getInstance() != null) {
                // team is still null at this point, so only the id carries information into the
                // log.
                Crashlytics.log(LogUtils.getTeamDebugString(team, teamID));
            }

            if (teamID != -1) {
                call = SRTeamBase.getById(teamID);
                call.enqueue(new Callback<SRObjectResponse<SRTeamBase>>() {
                    @Override
                    public void onSuccess(SRObjectResponse<SRTeamBase> response) {
                        team = response.getObject();
                        // Runs the request again now that the model exists, since the earlier run
                        // from inflateView may have happened before the team arrived.
                        requestData();
                    }

                    @Override
                    public void onError(Throwable t) {
                        changeState(BaseFragment.PanelState.EMPTY);
                    }
                });
            }
        }
    }

    @Override
    protected void inflateView(LayoutInflater layoutInflater, LinearLayout content) {
        super.inflateView(layoutInflater, content);

        requestData();
    }

    @Override
    protected ISRNotificationSubscribable getSubscribableData() {
        return team;
    }

    @Override
    protected boolean areNotificationsAvailable() {
        return team != null;
    }

    @Override
    public boolean isModelReceived() {
        return team != null;
    }

    @Override
    protected SRConstSports getSportId() {
        // Precondition: team is non-null, which is what areNotificationsAvailable reports.
        return team.getSportId();
    }

    @Override
    protected void manageResponse(ISRNotificationSubscribable model, Map<SRConstEventTypes, Boolean> subscriptionTypes, SRException exception, boolean subscribed) {
        // Starts as the success message; only an error other than the Google Play one replaces it.
        int messageResId = R.string.notifications_team_subscribe_success;
        if (exception == null) {
            // The favourites follow the subscription state: unsubscribing removes the team by id,
            // and subscribing adds it together with the team object.
            if (!subscribed) {
                FavoritesManager.getInstance().removeFromFavorites(FavoritesManager.TYPE_TEAM, team.getTeamId());
            } else {
                FavoritesManager.getInstance().addToFavorites(FavoritesManager.TYPE_TEAM, team.getTeamId(), team);
            }

            livescore.getAnalyticsHelper().subscriptionTeamEvent(team.getName(), subscriptionTypes);
        } else {
            // A Google Play Services error shows its own alert and no message.
            if (SRException.INVALID_GOOGLE_PLAY_SERVICES.equals(exception)) {
                livescore.showGooglePlayAlert(getActivity());
                return;
            } else {
                messageResId = R.string.notifications_team_subscribe_error;
            }
        }

        String message = getContext().getResources().getString(messageResId);
        if (message != null) {
            showMessage(message);
        }
    }

    @Override
    protected void cleanup() {
        super.cleanup();
        // call stays null when no valid id was given, so there may be nothing to cancel.
        if (call != null) {
            call.cancel();
        }
    }
}
