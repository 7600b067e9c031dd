/*
 * Starts on the main screen's first content fragment, switches the drawer's sport to Ice Hockey,
 * opens its matches, and checks that a new SportMatchesContainerFragment has replaced the first
 * one. The expected matches come from MainScreen.matches(0, ICE_HOCKEY). The first match's
 * tournament is tapped on the current pager page, and then every expected home and away team must
 * be shown, while no home team of the matches from matches(0, 1) may appear.
 */
package ag.sportradar.android.livescore.menu;

import static ag.sportradar.android.livescore.matchlist.MainScreen.click;
import static ag.sportradar.android.livescore.matchlist.MainScreen.content;
import static ag.sportradar.android.livescore.matchlist.MainScreen.idleUntil;
import static ag.sportradar.android.livescore.matchlist.MainScreen.matches;
import static ag.sportradar.android.livescore.matchlist.MainScreen.page;
import static ag.sportradar.android.livescore.matchlist.MainScreen.team;
import static ag.sportradar.android.livescore.matchlist.MainScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.matchlist.MainScreen;
import ag.sportradar.android.livescore.matchlist.MatchesActivity;
import ag.sportradar.android.livescore.matchlist.fragments.containers.SportMatchesContainerFragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The sports menu in the drawer: picking another sport shows that sport's matches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class SportsMenuTest {

    static {
        MainScreen.startServers();
    }

    /**
     * Sport id passed to MainScreen.matches to pick the hockey data.
     */
    private static final int ICE_HOCKEY = 4;

    @Test
    public void pickingAnotherSportShowsItsMatches() {
        MatchesActivity main = MainScreen.launch();
        // Kept so the test can prove that the later content is a different fragment instance and
        // not the same one reused.
        Fragment soccer = content(main);

        View menu = MainScreen.openMenu(main);
        // Picking the sport alone only changes the drawer's title container; the content changes
        // only when the matches entry is clicked below.
        click(menu, "Ice Hockey");
        assertTrue(texts(main.findViewById(R.id.title_container)).contains("Ice Hockey"));
        click(menu, main.getString(R.string.general_matches));

        Fragment hockey = content(main);
        assertTrue(hockey instanceof SportMatchesContainerFragment && hockey != soccer);
        assertEquals("Ice Hockey", ((TextView) main.findViewById(R.id.toolbar_sport_title)).getText().toString());

        List<Map<String, Object>> expected = matches(0, ICE_HOCKEY);
        assertFalse("today's hockey matches in the data", expected.isEmpty());
        ViewPager pager = hockey.getView().findViewById(R.id.viewpager);
        String tournament = MainScreen.tournament(expected.get(0));
        // Waits on the page currently in view, which need not be page 0, until it shows the first
        // expected match's tournament.
        assertTrue(idleUntil(() -> texts(page(pager, pager.getCurrentItem())).contains(tournament)));
        // The page's texts are read only after the tournament is tapped; the team checks rely on
        // what that tap shows.
        click(page(pager, pager.getCurrentItem()), tournament);
        List<String> shown = texts(page(pager, pager.getCurrentItem()));
        for (Map<String, Object> match : expected) {
            assertTrue(team(match, "home") + " on " + shown, shown.contains(team(match, "home")));
            assertTrue(team(match, "away") + " on " + shown, shown.contains(team(match, "away")));
        }
        // None of the home teams from matches(0, 1) may appear on the hockey page.
        for (Map<String, Object> match : matches(0, 1)) {
            assertFalse(shown.contains(team(match, "home")));
        }
    }
}
