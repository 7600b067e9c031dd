/*
 * Opens the drawer's teams entry on the initial sport and checks the list against teams collected
 * from the feeds. Every config_tree tournament whose _sid is 1 contributes its
 * uniquetournament_teams, keyed by name without regard to case. The expected list is their medium
 * names in that name order. The shown list takes each row's first text once, in order of first
 * appearance, and tapping the first team must start TeamDetailsActivity with its uid.
 */
package ag.sportradar.android.livescore.teams;

import static ag.sportradar.android.livescore.matchlist.MainScreen.content;
import static ag.sportradar.android.livescore.matchlist.MainScreen.docs;
import static ag.sportradar.android.livescore.matchlist.MainScreen.feed;
import static ag.sportradar.android.livescore.matchlist.MainScreen.idleUntil;
import static ag.sportradar.android.livescore.matchlist.MainScreen.pickMenuEntry;
import static ag.sportradar.android.livescore.matchlist.MainScreen.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.matchlist.MainScreen;
import ag.sportradar.android.livescore.matchlist.MatchesActivity;
import ag.sportradar.android.livescore.teamdetails.TeamDetailsActivity;

import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.Json;

/** The drawer's teams entry lists the teams of the selected sport's tournaments; a team opens its details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class TeamsFragmentTest {

    static {
        MainScreen.startServers();
    }

    @Test
    public void teamsEntryListsTheSportsTeams() {
        MatchesActivity main = MainScreen.launch();
        pickMenuEntry(main, main.getString(R.string.menu_teams));
        assertTrue(content(main) instanceof TeamsFragment);
        // The subtitle must read Soccer, the sport whose tournaments are gathered below.
        assertEquals("Soccer", ((TextView) main.findViewById(R.id.toolbar_sport_subtitle)).getText().toString());

        // the teams of every soccer tournament in the data, by name, shown by their medium names
        TreeMap<String, Map<String, Object>> teams = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // Only tournaments whose _sid is 1 contribute teams.
        for (Map<String, Object> t : docs(feed("config_tree"), "tournament")) {
            if (Json.num(t.get("_sid"), 0) == 1) {
                for (Map<String, Object> team : docs(feed("uniquetournament_teams", String.valueOf(t.get("_utid"))), "team")) {
                    // A team in several tournaments is stored once per name and the later document
                    // replaces the earlier; names that differ only in case count as one.
                    teams.put((String) team.get("name"), team);
                }
            }
        }
        List<String> expected = new ArrayList<>();
        // values() follows the map's case-insensitive name order, so the expected list is sorted
        // by full name while holding medium names.
        for (Map<String, Object> team : teams.values()) {
            expected.add((String) team.get("mediumname"));
        }
        assertTrue("teams shown", idleUntil(() -> MainScreen.list(content(main).getView()) != null
                && MainScreen.list(content(main).getView()).getAdapter().getItemCount() > 0));
        List<String> shown = new ArrayList<>();
        for (List<String> row : rows(content(main).getView())) {
            // Skips texts already seen, so a team on several rows counts once, placed where it
            // first appears.
            if (!shown.contains(row.get(0))) {
                shown.add(row.get(0));
            }
        }
        assertEquals(expected, shown);

        // firstEntry is the team whose name comes first, and its medium name is the one clicked.
        Map<String, Object> first = teams.firstEntry().getValue();
        MainScreen.list(content(main).getView()).scrollToPosition(0);
        MainScreen.idle(100);
        MainScreen.click(content(main).getView(), (String) first.get("mediumname"));
        Intent details = MainScreen.nextStarted(main);
        assertEquals(TeamDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Json.num(uid, 0) must equal the int extra sr_args_team_id.
        assertEquals(Json.num(first.get("uid"), 0), details.getIntExtra("sr_args_team_id", 0));
    }
}
