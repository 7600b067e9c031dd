/*
 * Robolectric UI tests that launch MatchesActivity through the MainScreen helpers and compare the
 * day pager's page texts with matches read from the test feed data. Pages fill asynchronously, so
 * each check polls with idleUntil instead of asserting once. The first test moves to yesterday's
 * tab and checks its teams, flag and separation from today. The second pauses the SDK's polling,
 * merges an edited copy of a live match into the SDK cache and waits for the row to show it.
 */
package ag.sportradar.android.livescore.matchlist.fragments;

import static ag.sportradar.android.livescore.matchlist.MainScreen.click;
import static ag.sportradar.android.livescore.matchlist.MainScreen.content;
import static ag.sportradar.android.livescore.matchlist.MainScreen.idleUntil;
import static ag.sportradar.android.livescore.matchlist.MainScreen.matches;
import static ag.sportradar.android.livescore.matchlist.MainScreen.page;
import static ag.sportradar.android.livescore.matchlist.MainScreen.row;
import static ag.sportradar.android.livescore.matchlist.MainScreen.team;
import static ag.sportradar.android.livescore.matchlist.MainScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.matchlist.MainScreen;
import ag.sportradar.android.livescore.matchlist.MatchesActivity;
import ag.sportradar.android.livescore.matchlist.fragments.containers.SportMatchesContainerFragment;
import ag.sportradar.sdk.android.SRSDK;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRMatchBase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.Json;

/**
 * The main screen's day pager: its calendar tabs, each day's matches under their tournaments' flags,
 * and live scores with their updates.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class DayMatchListFragmentTest {

    static {
        // Runs once when the class loads, so the servers are up before any test launches the
        // activity.
        MainScreen.startServers();
    }

    /**
     * Sport id that MainScreen.matches filters by.
     */
    private static final int SOCCER = 1;
    /**
     * Pager index the activity opens on, as the first test asserts; TODAY_PAGE - 1 is yesterday's
     * page.
     */
    private static final int TODAY_PAGE = 7;

    @Test
    public void calendarTabShowsThatDaysMatches() throws Exception {
        MatchesActivity main = MainScreen.launch();
        View pagerRoot = content(main).getView();
        ViewPager pager = pagerRoot.findViewById(R.id.viewpager);
        TabLayout tabs = pagerRoot.findViewById(R.id.tabs);
        assertTrue(content(main) instanceof SportMatchesContainerFragment);
        assertEquals(TODAY_PAGE, pager.getCurrentItem());

        // the tab before today is yesterday in the calendar; tapping it shows that day
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls the month and year as well, so on the 1st of a month the tab must
        // show the previous month's last day, such as "31".
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        TabLayout.Tab tab = tabs.getTabAt(TODAY_PAGE - 1);
        assertTrue(texts(tab.getCustomView()).contains(new SimpleDateFormat("dd").format(yesterday.getTime())));
        tab.select();
        assertEquals(TODAY_PAGE - 1, pager.getCurrentItem());

        // The first argument is the day offset, -1 here and 0 for today, paired with the sport id.
        List<Map<String, Object>> expected = matches(-1, SOCCER);
        assertTrue("yesterday's matches in the data", !expected.isEmpty());
        String tournament = MainScreen.tournament(expected.get(0));
        // Waits for the first expected match's tournament to appear on the page before its row is
        // tapped.
        assertTrue(idleUntil(() -> texts(page(pager, TODAY_PAGE - 1)).contains(tournament)));
        // Team names are checked only after this tap on the tournament's row.
        click(page(pager, TODAY_PAGE - 1), tournament);

        // Read once after the tap; every expected match must have both team names in this list.
        List<String> shown = texts(page(pager, TODAY_PAGE - 1));
        for (Map<String, Object> match : expected) {
            assertTrue(team(match, "home") + " on " + shown, shown.contains(team(match, "home")));
            assertTrue(team(match, "away") + " on " + shown, shown.contains(team(match, "away")));
        }
        // the tournament's row shows the flag of its country from the app's assets
        Object country = MainScreen.docs(MainScreen.feed("tournament_info",
                String.valueOf(expected.get(0).get("_tid"))), "category").get(0).get("cc");
        // A tournament without a "cc" object uses the "_eu" asset; otherwise its a2 code picks the
        // file, so a2 "XX" loads flags/XX.png.
        String code = country == null ? "_eu" : (String) Json.map(country).get("a2");
        Bitmap flag = BitmapFactory.decodeStream(main.getAssets().open("flags/" + code + ".png"));
        // Only the top-left pixel is compared, polled until the row's icon holds a BitmapDrawable.
        assertTrue("flag shown", idleUntil(() -> {
            ImageView icon = row(page(pager, TODAY_PAGE - 1), tournament).findViewById(R.id.imgGroupIcon);
            return icon.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0) == flag.getPixel(0, 0);
        }));

        // none of today's pairings shows on yesterday's page
        for (Map<String, Object> match : matches(0, SOCCER)) {
            // Rows are looked up by the home team's name, and a team may play on both days, so a
            // row may exist; it only fails if it also shows today's away team.
            View r = row(page(pager, TODAY_PAGE - 1), team(match, "home"));
            assertTrue(r == null || !texts(r).contains(team(match, "away")));
        }
    }

    @Test
    public void liveMatchShowsItsScoreAndUpdates() throws Exception {
        MatchesActivity main = MainScreen.launch();
        ViewPager pager = content(main).getView().findViewById(R.id.viewpager);

        // Throws AssertionError when today's data has no running live match.
        Map<String, Object> live = runningMatch();
        String home = team(live, "home");
        Map<String, Object> result = Json.map(live.get("result"));
        String tournament = MainScreen.tournament(live);
        assertTrue(idleUntil(() -> texts(page(pager, TODAY_PAGE)).contains(tournament)));
        click(page(pager, TODAY_PAGE), tournament);

        // Score text as the row shows it, so a 2 and 1 result gives "2 : 1".
        String score = result.get("home") + " : " + result.get("away");
        List<String> before = texts(row(page(pager, TODAY_PAGE), home));
        assertTrue(score + " on " + before, before.contains(score));
        assertTrue(before.contains(team(live, "away")));

        // an update delivers the match with one more home goal, parsed and merged into the cached
        // match the row shows as the SDK's partial update does; the SDK's own polling is paused
        // meanwhile, so that its next poll of the unchanged feed does not undo the change first
        SRSDK.getInstance().pause();
        try {
            MainScreen.idle(500);
            // Looks up the very object the row displays, keyed by the match's "_id", with 0 when
            // the id is not a number.
            SRMatchBase shown = SRCacheManager.getInstance().get(SRMatchBase.class, Json.num(live.get("_id"), 0));
            // Deep copy by writing and re-parsing, so raising the home goals below leaves live's
            // "result" map, and thus result, unchanged for the expected texts.
            Map<String, Object> changed = Json.map(Json.parse(Json.write(live)));
            Json.map(changed.get("result")).put("home", Json.num(result.get("home"), 0) + 1);
            // Time is passed in seconds; sport, category and tournament come from the cached
            // match.
            shown.merge(SRModelFactory.parseMatch(new JSONObject(Json.write(changed)), System.currentTimeMillis() / 1000,
                    shown.getSport(), shown.getCategory(), shown.getTournament(), false, false));

            // the row shows the new score, and its running clock moves on
            String newScore = (Json.num(result.get("home"), 0) + 1) + " : " + result.get("away");
            // Requires exactly one clock in the row before the update, via clock().
            String clock = clock(before);
            assertTrue("new score and time shown", idleUntil(() -> {
                List<String> after = texts(row(page(pager, TODAY_PAGE), home));
                return after.contains(newScore) && !clock.equals(clock(after));
            }));
        } finally {
            // Restores polling even when an assertion above fails.
            SRSDK.getInstance().resume();
        }
    }

    /** A today's match of the stand-in feed whose clock runs. */
    private static Map<String, Object> runningMatch() {
        // Returns the first of today's soccer matches that is "live" with timeinfo.running true.
        for (Map<String, Object> m : matches(0, SOCCER)) {
            // The null check comes first because Json.map(null) gives null and the following get
            // would throw.
            if ("live".equals(m.get("matchstatus")) && m.get("timeinfo") != null
                    && Boolean.TRUE.equals(Json.map(m.get("timeinfo")).get("running"))) {
                return m;
            }
        }
        throw new AssertionError("no running live match in the data");
    }

    private static String clock(List<String> texts) {
        List<String> clocks = new ArrayList<>();
        for (String t : texts) {
            // Spaces are not matched, so a clock such as "45:07" counts but a score like "2 : 1"
            // does not.
            if (t.matches("\\d+:\\d\\d")) {
                clocks.add(t);
            }
        }
        assertEquals("one clock on " + texts, 1, clocks.size());
        return clocks.get(0);
    }
}
