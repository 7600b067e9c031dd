package ag.sportradar.android.livescore.common;

import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRPlayer;

import android.util.Log;

import java.util.Map;

/**
 * Receives the app's screen and user events for analytics. This base version writes them to the
 * log; concrete apps hand SRLivescore a subclass that sends them to their analytics service.
 */
public class AnalyticsHelper {

    private static final String TAG = "SRLivescoreAnalytics";

    public void screenResumes(String screenName, String title) {
        Log.d(TAG, "screen " + screenName + ": " + title);
    }

    public void welcomeScreenComplete(boolean skipped) {
        Log.d(TAG, "welcome screen " + (skipped ? "skipped" : "finished"));
    }

    public void subscriptionMatchEvent(SRMatchBase match, Map<SRConstEventTypes, Boolean> subscriptionTypes) {
        Log.d(TAG, "match " + (match != null ? match.getMatchId() : -1) + " subscriptions " + subscriptionTypes);
    }

    public void subscriptionTeamEvent(String teamName, Map<SRConstEventTypes, Boolean> subscriptionTypes) {
        Log.d(TAG, "team " + teamName + " subscriptions " + subscriptionTypes);
    }

    public void playerScreen(SRPlayer player) {
        Log.d(TAG, "player " + player.getPlayerId() + ": " + player.getFullname());
    }
}
