/*
 * Opens match details and team details for a soccer match from SRMatchList.getForDay(1), brings up
 * each screen's notification panel, taps the first choice of its ring selector, and then polls the
 * backend's subscription list until the matching entry appears. Both tests follow the same steps:
 * wait for a ViewPager with an adapter, reach the panel, tapFirstChoice, then awaitSubscription.
 * The choices are placed only when drawn, so tapFirstChoice lays out and draws the window at 1080
 * by 1920 pixels, the configured 360 by 640 dp at xxhdpi's factor of 3, before it works out where
 * the first choice sits.
 */
package ag.sportradar.android.livescore.notifications;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ag.sportradar.android.livescore.AppScreens;
import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.PanelBuilder;
import ag.sportradar.android.livescore.gcm.StandInBackend;
import ag.sportradar.android.livescore.matchdetails.MatchDetailsActivity;
import ag.sportradar.android.livescore.teamdetails.TeamDetailsActivity;
import ag.sportradar.android.livescore.teamdetails.adapters.TeamDetailsAdapter;
import ag.sportradar.sdk.SRMatchList;
import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRMatchBase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The notification panels of a match and of a team: a tap on a choice subscribes through the SDK,
 * and the backend then lists the subscription. The screen has the size the test draws it in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NotificationPanelTest {

    static {
        // Runs once, when the class loads, before any test.
        StandIns.servers();
    }

    @Test
    public void matchPanelSubscribesTheMatch() throws Exception {
        // The app is started before the match is fetched through the SDK and its screen is opened.
        AppScreens.startApp();
        SRMatchBase match = tomorrowsSoccerMatch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailsActivity.class)
                .putExtra("sr_args_match_id", match.getMatchId()).putExtra("sr_args_sportid", 1);
        MatchDetailsActivity activity = AppScreens.open(MatchDetailsActivity.class, intent);
        // A pager counts only once its adapter is set, so this wait ends when the panels exist and
        // not merely the pager view.
        assertTrue("panels shown", StandIns.idleUntil(() -> pager(activity) != null, AppScreens.TIMEOUT_MS));
        // as the timeline's notification button does
        activity.onNotificationClickListener();

        // The match screen needs no pager step because the click listener above brings the panel
        // up; the team test below moves the pager itself.
        tapFirstChoice(activity);
        awaitSubscription("match", match.getMatchId());
    }

    @Test
    public void teamPanelSubscribesTheTeam() throws Exception {
        AppScreens.startApp();
        int teamUid = tomorrowsSoccerMatch().getTeam2().getTeamUid();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamDetailsActivity.class)
                .putExtra("sr_args_team_id", teamUid);
        TeamDetailsActivity activity = AppScreens.open(TeamDetailsActivity.class, intent);
        assertTrue("panels shown", StandIns.idleUntil(() -> pager(activity) != null, AppScreens.TIMEOUT_MS));
        ViewPager pager = pager(activity);
        // The notification panel's page index is taken from TeamDetailsAdapter rather than fixed,
        // so a different panel order still lands on it.
        pager.setCurrentItem(((TeamDetailsAdapter) pager.getAdapter()).getPanelTypePosition(PanelBuilder.SpecificPanelType.NOTIFICATION));

        tapFirstChoice(activity);
        awaitSubscription("uniqueTeam", teamUid);
    }

    /** A match that has not started, of a sport with several choices. */
    private static SRMatchBase tomorrowsSoccerMatch() {
        // The day's list is awaited synchronously and the first soccer match in it is returned, so
        // both tests depend on that list's order.
        for (SRMatchBase match : StandIns.await(SRMatchList.getForDay(1)).matches) {
            if (match.getSportId() == SRConstSports.SPORT_SOCCER) {
                return match;
            }
        }
        // Fails the test with a clear message instead of returning null when the day has no soccer
        // match.
        throw new AssertionError("no soccer match tomorrow in the stand-in data");
    }

    /**
     * Waits for the panel's choices, drawn around a ring, and taps the first one, at the top of the
     * ring; the panel sends the change after its delay.
     */
    private static void tapFirstChoice(Activity activity) {
        // Searched from the decor view, so the choices are found on whichever panel page holds
        // them.
        View root = activity.getWindow().getDecorView();
        // isShown requires the view and all its ancestors to be visible and attached, not merely
        // present in the tree.
        assertTrue("notification choices shown", StandIns.idleUntil(() -> {
            View choices = root.findViewById(R.id.notificationView);
            return choices != null && choices.isShown();
        }, AppScreens.TIMEOUT_MS));
        // lets the pager scroll to the panel; drawing places the choices
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Measured and laid out by hand at the full 1080x1920, so the choices get a real width and
        // height for the position math.
        layOut(root);
        // A draw pass into an off-screen bitmap of the same size; the choices are placed only
        // during drawing, so without it the tap would miss.
        root.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));

        View choices = root.findViewById(R.id.notificationView);
        // Density turns the 60dp term into pixels; at xxhdpi it is 3, so 60dp is 180px.
        float dp = choices.getResources().getDisplayMetrics().density;
        // SRRoundSelectionView: ring of radius width/4 around (width/2, (height - 60dp)/2), first item on top
        float x = choices.getWidth() / 2f;
        // The top of the ring is its centre minus the radius; a view 1080 wide and 1500 high gives
        // x = 540 and y = (1500 - 180) / 2 - 270 = 390.
        float y = (choices.getHeight() - 60 * dp) / 2f - choices.getWidth() / 4f;
        // A down and an up at the same point, with zero times and no meta state, make a tap.
        choices.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        choices.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the main looper by the panel's notificationDelay so the delayed change is sent
        // before the backend is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NotificationPanel.notificationDelay));
    }

    /** Waits until the backend lists the subscription with the first choice, "match about to start". */
    private static void awaitSubscription(String tag, int id) {
        // Polls listed until it returns true or TIMEOUT_MS runs out, then fails with the tag and
        // id in the message.
        assertTrue("backend lists " + tag + " " + id, StandIns.idleUntil(() -> listed(tag, id), AppScreens.TIMEOUT_MS));
    }

    private static boolean listed(String tag, int id) {
        // The expected event types as JSON array text; if getVal() returned 5 this would be "[5]",
        // so the subscription must list exactly the one about-to-start type.
        String types = "[" + SRConstEventTypes.EVENTTYPE_MATCH_ABOUT_TO_START.getVal() + "]";
        try {
            // The GET response, sent with no body, is parsed as a JSON array of subscription
            // objects.
            JSONArray subscriptions = new JSONArray(StandInBackend.call("GET", "/subscriptions", null));
            for (int i = 0; i < subscriptions.length(); i++) {
                JSONObject s = subscriptions.getJSONObject(i);
                // Tag, tagId and the text of eventTypes must all match, so extra types or another
                // order do not count.
                if (s.getString("tag").equals(tag) && s.getInt("tagId") == id && s.getJSONArray("eventTypes").toString().equals(types)) {
                    return true;
                }
            }
            return false;
        } catch (JSONException e) {
            // A malformed response fails the test as an assertion error instead of escaping as a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * EXACTLY specs force the root to the full 1080x1920 pixels, whatever it measured before.
     */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static ViewPager pager(Activity activity) {
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        // Returns null until the pager has an adapter, so callers can poll this as a readiness
        // check.
        return pager != null && pager.getAdapter() != null ? pager : null;
    }

    /**
     * Depth-first, children in index order; the start view itself counts, the first match wins,
     * and null means no view of that type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
