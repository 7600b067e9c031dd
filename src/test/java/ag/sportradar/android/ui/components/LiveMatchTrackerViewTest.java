/*
 * Drives LiveMatchTrackerView at a fixed 800 by 352 size using matches from the day lists and one
 * match parsed from hand-written JSON. It checks which pitch view ends up as the single child, for
 * each sport and for each pitch type. It also checks that playing out an event, or a replayed
 * goal, visibly changes the drawing compared with a bare baseline. Animation frames stay paused so
 * they advance only as the main looper's clock is moved. Every view created is recorded in views
 * so that @After can destroy it. Bitmaps are compared by the share of pixels that differ.
 */
package ag.sportradar.android.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ag.sportradar.android.ui.internal.livematchtracker.renderers.ScoreEventRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTBadminton;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTBase;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTBasketball;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTBeachVolleyball;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTEmpty;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTHandball;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTIceHockey;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTRugbyUnion;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTSoccer;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTTableTennis;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTTennis;
import ag.sportradar.android.ui.internal.livematchtracker.views.LMTVolleyball;
import ag.sportradar.sdk.SRMatchList;
import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRMatchBase;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The live match tracker given matches from the feed stand-in: the view it picks for the match's
 * sport, and what it draws for the match's events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveMatchTrackerViewTest {

    /**
     * All layouts and bitmaps use this fixed size. The halves compared in the empty-pitch test are
     * each WIDTH / 2 = 400px wide.
     */
    private static final int WIDTH = 800;
    private static final int HEIGHT = 352;

    private final List<LiveMatchTrackerView> views = new ArrayList<>();

    @Before
    public void stepAnimationsWithTheClock() {
        // Animation frames then run only as the test moves the clock on, not all at once.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void destroyViews() {
        // The SDK lets only five matches be tracked in detail at once, across tests.
        for (LiveMatchTrackerView view : views) {
            // Destroying each view after every test keeps the trackers from piling up against the
            // limit on matches that can be tracked at once.
            view.destroy();
        }
    }

    @Test
    public void drawsTheCurrentEventOfALiveSoccerMatch() throws IOException {
        // Takes the first live soccer match of today's list and fails with an AssertionError if
        // there is none.
        SRMatchBase<?, ?, ?> match = liveMatch(todaysMatches(), SRConstSports.SPORT_SOCCER);
        LiveMatchTrackerView view = new LiveMatchTrackerView(RuntimeEnvironment.getApplication());
        views.add(view);
        // Setting only the pitch type, with no match yet, gives a bare soccer pitch to use as the
        // baseline drawing.
        view.setPitchType(LiveMatchTrackerView.PitchType.SOCCER);
        layOut(view);
        Bitmap bare = draw(view);

        view.setMatch(match);
        // The view is laid out again so that the pitch now sitting at child 0 has the tracker's
        // size before it is drawn.
        layOut(view);
        LMTBase pitch = (LMTBase) view.getChildAt(0);
        assertTrue(pitch instanceof LMTSoccer);
        // The tracker loads the match's events and statistics and plays out the current event.
        save(drawnEvent(view, pitch, match, bare), "tracker-soccer.png");
    }

    @Test
    public void replaysAnEndedIceHockeyMatchGoalByGoal() throws IOException {
        StandIns.sdk();
        // Yesterday's matches have all ended, whatever the time of day.
        List<SRMatchBase> yesterday = StandIns.await(SRMatchList.getForDay(-1)).matches;
        SRMatchBase<?, ?, ?> match = null;
        // There is no break, so the last qualifying match in the list is the one kept.
        for (SRMatchBase m : yesterday) {
            // A combined score above zero guarantees the match has at least one goal for the
            // replay to reach.
            if (m.getSportId() == SRConstSports.SPORT_ICE_HOCKEY && m.isEndedMatch() && m.getResult().getTeam1() + m.getResult().getTeam2() > 0) {
                match = m;
            }
        }
        assertNotNull("an ended ice hockey match with goals", match);
        // Replay is turned on through the Builder. The plain constructor used in the other tests
        // does not set it.
        LiveMatchTrackerView view = new LiveMatchTrackerView.Builder().replayEnabled(true).build(RuntimeEnvironment.getApplication());
        views.add(view);
        view.setMatch(match);
        layOut(view);
        LMTBase pitch = (LMTBase) view.getChildAt(0);
        assertTrue(pitch instanceof LMTIceHockey);
        // The lambda below needs an effectively final copy of match.
        final SRMatchBase<?, ?, ?> ended = match;
        // idleUntil polls until the match's events have loaded or StandIns.TIMEOUT_MS runs out.
        assertTrue("events loaded", StandIns.idleUntil(() -> ended.getEvents() != null, StandIns.TIMEOUT_MS));
        // The baseline is drawn after the events have loaded but before the replay begins.
        Bitmap bare = draw(view);

        // The replay button sits in the middle of the rink.
        tap(view, WIDTH / 2f, HEIGHT / 2f);
        EventRenderer goal = null;
        // Up to 2400 steps of 50ms, which is 120 seconds of looper time. The loop stops at the
        // first fully shown ScoreEventRenderer whose event is a score change.
        for (int i = 0; i < 2400 && goal == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            EventRenderer shown = shown(pitch);
            if (shown instanceof ScoreEventRenderer && shown.getEvent().getTypeId() == SRConstEventTypes.EVENTTYPE_SCORE_CHANGED) {
                goal = shown;
            }
        }
        assertNotNull("a goal with its score is played out", goal);
        // The renderer must show one of the match's own events, not a made-up one.
        assertTrue(match.getEvents().contains(goal.getEvent()));
        Bitmap withGoal = draw(view);

        // Of 800 * 352 = 281,600 pixels, more than 5,632 must differ from the baseline.
        assertTrue("the goal and score are drawn over the rink", changedShare(bare, withGoal) > 0.02);
        save(withGoal, "tracker-ice-hockey.png");
    }

    @Test
    public void eachSportGetsItsOwnView() {
        List<SRMatchBase> today = todaysMatches();
        Map<SRConstSports, Class<?>> bySport = new LinkedHashMap<>();
        bySport.put(SRConstSports.SPORT_SOCCER, LMTSoccer.class);
        bySport.put(SRConstSports.SPORT_ICE_HOCKEY, LMTIceHockey.class);
        bySport.put(SRConstSports.SPORT_TENNIS, LMTTennis.class);
        for (Map.Entry<SRConstSports, Class<?>> e : bySport.entrySet()) {
            // A match that is not live is enough to choose the pitch view. The class must equal
            // the expected one exactly, so a subclass would fail.
            LiveMatchTrackerView view = tracker(notLiveMatch(today, e.getKey()));
            assertEquals(e.getKey().name(), e.getValue(), view.getChildAt(0).getClass());
            // Exactly one child means the tracker holds a single pitch view and no other view
            // beside it.
            assertEquals(1, view.getChildCount());
        }

        // The sports the feed stand-in has no matches for, by their pitch type.
        Map<LiveMatchTrackerView.PitchType, Class<?>> byType = new LinkedHashMap<>();
        byType.put(LiveMatchTrackerView.PitchType.BASKETBALL, LMTBasketball.class);
        byType.put(LiveMatchTrackerView.PitchType.HANDBALL, LMTHandball.class);
        byType.put(LiveMatchTrackerView.PitchType.RUGBY_UNION, LMTRugbyUnion.class);
        byType.put(LiveMatchTrackerView.PitchType.VOLLEYBALL, LMTVolleyball.class);
        byType.put(LiveMatchTrackerView.PitchType.TABLE_TENNIS, LMTTableTennis.class);
        byType.put(LiveMatchTrackerView.PitchType.BADMINTON, LMTBadminton.class);
        byType.put(LiveMatchTrackerView.PitchType.BEACH_VOLLEYBALL, LMTBeachVolleyball.class);
        // One view is reused for every pitch type, so each setPitchType call has to swap out the
        // previous pitch. The child count of 1 checks that.
        LiveMatchTrackerView view = new LiveMatchTrackerView(RuntimeEnvironment.getApplication());
        views.add(view);
        for (Map.Entry<LiveMatchTrackerView.PitchType, Class<?>> e : byType.entrySet()) {
            // getType must map each type's value back to the same type, and that value must also
            // parse to a known sport.
            assertEquals(e.getKey(), LiveMatchTrackerView.PitchType.getType(e.getKey().getVal()));
            assertTrue(e.getKey().name(), SRConstSports.parse(e.getKey().getVal()) != SRConstSports.SPORT_UNKNOWN);
            view.setPitchType(e.getKey());
            assertEquals(e.getKey().name(), e.getValue(), view.getChildAt(0).getClass());
            assertEquals(1, view.getChildCount());
        }
    }

    @Test
    public void aSportWithoutViewGetsTheEmptyPitchWithTheTeams() throws Exception {
        // A not-started match with null scores and two teams abbreviated HNI and ANI, parsed below
        // as SPORT_BASEBALL.
        JSONObject json = new JSONObject("{\"_id\":9900001,\"_tid\":9901,\"_rcid\":9902,\"_sid\":3,"
                + "\"teams\":{\"home\":{\"_id\":9903,\"uid\":9903,\"_sid\":3,\"name\":\"Home Nine\",\"abbr\":\"HNI\"},"
                + "\"away\":{\"_id\":9904,\"uid\":9904,\"_sid\":3,\"name\":\"Away Nine\",\"abbr\":\"ANI\"}},"
                + "\"result\":{\"home\":null,\"away\":null,\"winner\":null},"
                + "\"status\":{\"_id\":0,\"name\":\"Not started\"},\"matchstatus\":\"notstarted\"}");
        // The second argument is the current time in seconds.
        SRMatchBase match = SRModelFactory.parseMatch(json, System.currentTimeMillis() / 1000, SRConstSports.SPORT_BASEBALL);
        LiveMatchTrackerView view = new LiveMatchTrackerView(RuntimeEnvironment.getApplication());
        views.add(view);

        // The tracker reports that this match cannot be tracked, yet it still accepts the match
        // and shows LMTEmpty.
        assertFalse(view.isTrackingAvailable(match));
        view.setMatch(match);
        layOut(view);

        assertEquals(LiveMatchTrackerView.PitchType.UNKNOWN, view.getPitchType());
        assertEquals(LMTEmpty.class, view.getChildAt(0).getClass());
        // The empty pitch shows the two teams' abbreviations, one in each half.
        Bitmap drawn = draw(view);
        // A tracker that never gets a match provides the empty baseline that both halves are
        // compared against.
        LiveMatchTrackerView noMatch = new LiveMatchTrackerView(RuntimeEnvironment.getApplication());
        views.add(noMatch);
        layOut(noMatch);
        Bitmap empty = draw(noMatch);
        // Each 400 by 352 half must differ in more than 0.1% of its 140,800 pixels, about 140
        // pixels, so each abbreviation has to appear in its own half.
        assertTrue(changedShare(crop(empty, 0, WIDTH / 2), crop(drawn, 0, WIDTH / 2)) > 0.001);
        assertTrue(changedShare(crop(empty, WIDTH / 2, WIDTH), crop(drawn, WIDTH / 2, WIDTH)) > 0.001);
    }

    // ---------------------------------------------------------------- helpers

    private static List<SRMatchBase> todaysMatches() {
        // Starts the SDK before waiting on today's list, so callers need no setup of their own.
        StandIns.sdk();
        return StandIns.await(SRMatchList.getForDay(0)).matches;
    }

    private static SRMatchBase<?, ?, ?> liveMatch(List<SRMatchBase> matches, SRConstSports sport) {
        for (SRMatchBase m : matches) {
            if (m.getSportId() == sport && m.isLiveMatch()) {
                return m;
            }
        }
        throw new AssertionError("no live match of " + sport + " in the feed today");
    }

    /** A match that has ended or not started: the tracker sets it up without live tracking. */
    private static SRMatchBase<?, ?, ?> notLiveMatch(List<SRMatchBase> matches, SRConstSports sport) {
        for (SRMatchBase m : matches) {
            if (m.getSportId() == sport && !m.isLiveMatch()) {
                return m;
            }
        }
        throw new AssertionError("no match of " + sport + " in the feed today");
    }

    private LiveMatchTrackerView tracker(SRMatchBase<?, ?, ?> match) {
        LiveMatchTrackerView view = new LiveMatchTrackerView(RuntimeEnvironment.getApplication());
        views.add(view);
        view.setMatch(match);
        layOut(view);
        return view;
    }

    private static void layOut(View view) {
        // Both dimensions use EXACTLY, so every pitch is measured at exactly WIDTH by HEIGHT.
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
    }

    /**
     * Waits for the pitch to play out an event of the match, lets it slide in and draws the view;
     * the event must change the drawing of the bare pitch.
     */
    private static Bitmap drawnEvent(View view, LMTBase pitch, SRMatchBase<?, ?, ?> match, Bitmap bare) {
        // The wait ends once the current renderer carries an event that belongs to this match, or
        // when the timeout runs out.
        assertTrue("an event of the match is played out", StandIns.idleUntil(() -> pitch.getCurrentRenderer() != null
                && match.getEvents().contains(pitch.getCurrentRenderer().getEvent()), StandIns.TIMEOUT_MS));
        // Allows up to 40 steps of 50ms, two seconds of looper time, for the renderer to finish
        // sliding in.
        for (int i = 0; i < 40 && shown(pitch) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        EventRenderer shown = shown(pitch);
        assertNotNull("the event has slid in", shown);
        Bitmap drawn = draw(view);
        double changed = changedShare(bare, drawn);
        // The failure message gives the renderer's class and the measured share of changed pixels.
        assertTrue(shown.getClass().getSimpleName() + " draws over the pitch: " + changed, changed > 0.02);
        return drawn;
    }

    /** The event renderer on the pitch once it has slid in, else null. */
    private static EventRenderer shown(LMTBase pitch) {
        EventRenderer renderer = pitch.getCurrentRenderer();
        // A renderer that is still sliding in, or in any state other than SHOWN, counts as null.
        return renderer != null && renderer.getState() == EventRenderer.State.SHOWN ? renderer : null;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The up event comes 50ms after the down event at the same point, which is enough to
        // register as a tap on the view.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // Both events are recycled only after dispatch has finished with them.
        down.recycle();
        up.recycle();
    }

    /** Draws the view as its second frame: renderers place their parts from the frame before. */
    private static Bitmap draw(View view) {
        // The first draw goes to a throwaway bitmap. Only the second draw, where renderers can use
        // positions from the frame before, is kept.
        view.draw(new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)));
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static Bitmap crop(Bitmap bitmap, int fromX, int toX) {
        // Keeps columns fromX up to toX, not including toX, over the full height.
        return Bitmap.createBitmap(bitmap, fromX, 0, toX - fromX, bitmap.getHeight());
    }

    /** Share of pixels that differ between the two bitmaps. */
    private static double changedShare(Bitmap a, Bitmap b) {
        int changed = 0;
        // Sizes are taken from a, so b must be at least as large. In this test every bitmap passed
        // has the same size.
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    changed++;
                }
            }
        }
        // Casting to double first avoids integer division, which would turn any share below 1 into
        // 0.
        return changed / (double) (a.getWidth() * a.getHeight());
    }

    private static void save(Bitmap bitmap, String name) throws IOException {
        File dir = new File("target/screens");
        dir.mkdirs();
        // Unlike the score board test, the name passed in already includes the .png extension.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
