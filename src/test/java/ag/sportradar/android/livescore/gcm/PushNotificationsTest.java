/*
 * Sends a goal push for a match into the running app and checks what follows: the notification's
 * title and text, the MatchDetailsActivity intent its content intent starts, and the mute
 * broadcast that clears the notification and reaches the backend. The push helper builds the GCM
 * intent and sends it as an ordered broadcast. It then finds the GcmMessageHandler start among the
 * app's started services and calls onHandleIntent directly. This way the notification is already
 * posted when the helper reads it back under the match id.
 */
package ag.sportradar.android.livescore.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ag.sportradar.android.livescore.AppScreens;
import ag.sportradar.android.livescore.LivescoreApp;
import ag.sportradar.android.livescore.matchdetails.MatchDetailsActivity;
import ag.sportradar.sdk.SRMatchList;
import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.models.SRMatchBase;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A push for a match, delivered as Android delivers it, shown, opened and muted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushNotificationsTest {

    static {
        StandIns.servers();
    }

    @Test
    public void pushIsShownAndOpensItsMatch() throws Exception {
        LivescoreApp app = AppScreens.startApp();
        SRMatchBase match = StandIns.await(SRMatchList.getForDay(0)).matches.get(0);
        String home = match.getTeam1().getName();
        String away = match.getTeam2().getName();

        Notification notification = push(app, match);
        // The title joins the two team names with " - ". The text is built from the SCORE_CHANGED
        // key and its three args, so home "A", away "B" and "1:0" give "Goal! A 1:0 B".
        assertEquals(home + " - " + away, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Goal! " + home + " 1:0 " + away, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // opens the match above the match list
        notification.contentIntent.send();
        Intent opened = null;
        // Drains the app's queue of started activities and keeps the last MatchDetailsActivity
        // intent, so other activities started along with it don't count.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (started.getComponent().getClassName().equals(MatchDetailsActivity.class.getName())) {
                opened = started;
            }
        }
        assertNotNull("match details opened", opened);
        // The match id travels as the sr_args_match_id extra; the default of -1 makes a missing
        // extra fail the comparison.
        assertEquals(match.getMatchId(), opened.getIntExtra("sr_args_match_id", -1));
        MatchDetailsActivity details = AppScreens.open(MatchDetailsActivity.class, opened);
        AppScreens.awaitTexts(details, "push-match-details", home, away);
    }

    @Test
    public void pushOpensItsMatchAfterAPushForAnother() throws Exception {
        LivescoreApp app = AppScreens.startApp();
        List<SRMatchBase> matches = StandIns.await(SRMatchList.getForDay(0)).matches;
        Notification first = push(app, matches.get(0));
        // A second push, for another match, is posted before the first one is opened; the first
        // notification must still carry its own match id.
        push(app, matches.get(1));

        first.contentIntent.send();
        Intent opened = null;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (started.getComponent().getClassName().equals(MatchDetailsActivity.class.getName())) {
                opened = started;
            }
        }
        assertEquals(matches.get(0).getMatchId(), opened.getIntExtra("sr_args_match_id", -1));
    }

    @Test
    public void muteDismissesThePushAndMutesTheMatchAtTheBackend() throws Exception {
        LivescoreApp app = AppScreens.startApp();
        // The match comes from day 1's list rather than day 0's.
        SRMatchBase match = StandIns.await(SRMatchList.getForDay(1)).matches.get(0);
        push(app, match);

        // The receiver is told which notification to mute by ARG_NOTIFICATION_ID, the same match
        // id the notification was posted under.
        app.sendBroadcast(new Intent(app, MuteNotificationsReceiver.class)
                .putExtra(NotificationBroadcastReceiver.ARG_NOTIFICATION_ID, match.getMatchId()));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull("notification dismissed", shadowOf(notifications(app)).getNotification(match.getMatchId()));
        // The backend's mute list is polled until it names the match; it is read through
        // StandInBackend, which sends the SDK's access token.
        assertTrue("backend lists the match as muted", StandIns.idleUntil(() ->
                StandInBackend.call("GET", "/subscriptions/mute", null).contains("\"matchId\":" + match.getMatchId()), StandIns.TIMEOUT_MS));
    }

    /**
     * Delivers a goal push for the match to the app's GCM receiver as Google Play services do (an
     * ordered broadcast), runs the message handler the receiver starts, and returns the shown notification.
     */
    private static Notification push(LivescoreApp app, SRMatchBase match) throws Exception {
        // The payload carries a localization key with three args (the two team names and the
        // score), plus the match id and the sport id.
        JSONObject data = new JSONObject()
                .put("loc-key", "SCORE_CHANGED")
                .put("loc-args", new JSONArray().put(match.getTeam1().getName()).put(match.getTeam2().getName()).put("1:0"))
                .put("matchId", match.getMatchId())
                .put("sportId", match.getSportId().getSportId());
        // GCM messages arrive as a RECEIVE action with the app's package as category; the data
        // extra holds the JSON payload as a string.
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("from", "100000000001").putExtra("data", data.toString());
        // The sender, Play services, holds the permission that the receiver requires of it.
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        // The broadcast is given the app's C2D_MESSAGE permission as receiver permission, so only
        // receivers holding it get the message.
        app.sendOrderedBroadcast(gcm, app.getPackageName() + ".permission.C2D_MESSAGE");
        // Idling the main looper delivers the broadcast, so the receiver has started its service
        // before the loop below reads the queue.
        shadowOf(Looper.getMainLooper()).idle();

        Intent handle = null;
        // Drains the app's started-service queue and keeps the last GcmMessageHandler start.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(GcmMessageHandler.class.getName())) {
                handle = started;
            }
        }
        assertNotNull("the receiver starts the message handler", handle);
        // Android runs the started service's work on its worker thread.
        Robolectric.buildIntentService(GcmMessageHandler.class, handle).create().get().onHandleIntent(handle);

        Notification notification = shadowOf(notifications(app)).getNotification(match.getMatchId());
        assertNotNull("notification shown under the match id", notification);
        return notification;
    }

    /**
     * The shadow of this manager is what reads posted notifications back by id.
     */
    private static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
