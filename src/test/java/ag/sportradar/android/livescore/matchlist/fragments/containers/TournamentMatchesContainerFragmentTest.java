/*
 * Drives the main screen through the drawer into one tournament's matches and checks the screen
 * against the same feed documents. The test reads the tournament's name from the tournament_info
 * feed, picks the country and then that name in the menu, and checks the toolbar title and
 * subtitle. It then groups the current season's fixtures by round name in feed order, and the tab
 * labels must be exactly those rounds in that order. Finally it opens the first round's page and
 * looks there for every fixture's teams and score.
 */
package ag.sportradar.android.livescore.matchlist.fragments.containers;

import static ag.sportradar.android.livescore.matchlist.MainScreen.content;
import static ag.sportradar.android.livescore.matchlist.MainScreen.docs;
import static ag.sportradar.android.livescore.matchlist.MainScreen.feed;
import static ag.sportradar.android.livescore.matchlist.MainScreen.idleUntil;
import static ag.sportradar.android.livescore.matchlist.MainScreen.page;
import static ag.sportradar.android.livescore.matchlist.MainScreen.pickMenuEntry;
import static ag.sportradar.android.livescore.matchlist.MainScreen.team;
import static ag.sportradar.android.livescore.matchlist.MainScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.matchlist.MainScreen;
import ag.sportradar.android.livescore.matchlist.MatchesActivity;
import ag.sportradar.android.livescore.matchlist.adapters.MatchListPagerAdapter;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.Json;

/** The tournament menu in the drawer opens a tournament's matches, one tab per round. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class TournamentMatchesContainerFragmentTest {

    static {
        // Placed in a static block so it runs once, when the class loads, before the activity is
        // launched in any test.
        MainScreen.startServers();
    }

    @Test
    public void tournamentMenuOpensItsMatchesByRound() {
        MatchesActivity main = MainScreen.launch();
        // Only the first entry of the list docs returns is used; its name is both the menu label
        // to pick and the expected toolbar title.
        Map<String, Object> tournament = docs(feed("tournament_info", "17"), "tournament").get(0);
        String name = (String) tournament.get("name");
        // The country entry is picked first, and the subtitle is then expected to read that
        // country.
        pickMenuEntry(main, "England");
        pickMenuEntry(main, name);

        assertTrue(content(main) instanceof TournamentMatchesContainerFragment);
        assertEquals(name, ((TextView) main.findViewById(R.id.toolbar_sport_title)).getText().toString());
        assertEquals("England", ((TextView) main.findViewById(R.id.toolbar_sport_subtitle)).getText().toString());

        // the season's matches in the data, by round
        Map<String, List<Map<String, Object>>> rounds = new LinkedHashMap<>();
        // LinkedHashMap keeps rounds in the order the fixtures first name them, which is the tab
        // order the later assertion demands; fixtures in rounds A, A, B, A give keys [A, B].
        for (Map<String, Object> m : docs(feed("livescore_season_fixtures", String.valueOf(tournament.get("currentseason"))), "match")) {
            rounds.computeIfAbsent((String) Json.map(m.get("roundname")).get("name"), k -> new ArrayList<>()).add(m);
        }
        View root = content(main).getView();
        TabLayout tabs = root.findViewById(R.id.tabs);
        // The tab count is polled with idleUntil rather than read at once; if no tab appears in
        // time the test fails with the message "round tabs".
        assertTrue("round tabs", idleUntil(() -> tabs.getTabCount() > 0));
        List<String> tabRounds = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Labels are read through the adapter's TabViewHolder on each tab's custom view,
            // because the round name is in its txtText and not in the tab's own text.
            tabRounds.add(new MatchListPagerAdapter.TabViewHolder(tabs.getTabAt(i).getCustomView()).txtText.getText().toString());
        }
        assertEquals(new ArrayList<>(rounds.keySet()), tabRounds);

        String round = tabRounds.get(0);
        // Selecting tab 0 and then asserting pager item 0 ties the first tab to the first page.
        tabs.getTabAt(0).select();
        ViewPager pager = root.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        Map<String, Object> first = rounds.get(round).get(0);
        // Waits until the first fixture's home team appears, then takes one snapshot of the page's
        // texts; every fixture of the round is checked against that snapshot.
        assertTrue(idleUntil(() -> texts(page(pager, 0)).contains(team(first, "home"))));
        List<String> shown = texts(page(pager, 0));
        for (Map<String, Object> match : rounds.get(round)) {
            Map<String, Object> result = Json.map(match.get("result"));
            assertTrue(team(match, "home") + " on " + shown, shown.contains(team(match, "home")));
            assertTrue(team(match, "away") + " on " + shown, shown.contains(team(match, "away")));
            // The score must appear as home and away joined by " : ", so result home 2 and away 1
            // must show as "2 : 1".
            assertTrue(shown.contains(result.get("home") + " : " + result.get("away")));
        }
    }
}
