/*
 * Robolectric tests that open LivetableActivity for a tournament id, the way the tournament's menu
 * builds the intent, and then wait through AppScreens for its header and the first page of its
 * ViewPager. The first test checks that the league's six teams are listed. The second walks every
 * cell of the hockey table and requires each text to fit inside its cell's inner width.
 */
package ag.sportradar.android.livescore.tournamentdetails;

import static org.junit.Assert.assertTrue;

import ag.sportradar.android.livescore.AppScreens;
import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.matchlist.MainScreen;
import ag.sportradar.sdk.StandIns;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The table screen opened for a stand-in league, as the tournament's menu opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LivetableActivityTest {

    static {
        // The static block runs once, when the class loads, so StandIns.servers() is in place
        // before any test starts the app.
        StandIns.servers();
    }

    @Test
    public void showsTheLeagueTable() {
        // Tournament 17 is the league whose name the next line waits for in the header.
        LivetableActivity activity = open(17);
        AppScreens.awaitTexts(activity, "livetable", "Premier Stand-in League, England");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Waits until page 0 of the pager shows all six team names. The string after the index is
        // passed to AppScreens unchanged.
        AppScreens.awaitPage(activity, pager, 0, "livetable-table", "Northbridge United", "Eastmoor City", "Harlow Rovers",
                "Kingsport Athletic", "Westvale Wanderers", "Southgate Town");
    }

    @Test
    public void showsEachValueOfTheHockeyTableWhole() {
        // Tournament 261 yields a table with a Goals column, which is awaited before any cell is
        // measured.
        LivetableActivity activity = open(261);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        AppScreens.awaitPage(activity, pager, 0, "livetable-hockey", "Goals");
        RecyclerView table = MainScreen.list(MainScreen.page(pager, 0));
        // Without this check an empty table would pass, because the loops below would never run.
        assertTrue(table.getChildCount() > 0);
        for (int i = 0; i < table.getChildCount(); i++) {
            ViewGroup cells = table.getChildAt(i).findViewById(R.id.livetable_columns);
            for (int c = 0; c < cells.getChildCount(); c++) {
                TextView cell = (TextView) cells.getChildAt(c);
                // The room is the cell's width minus its total padding. A 60px cell with 6px on
                // each side leaves 48px, so a text that measures 50px fails with the message "text
                // in 48.0px".
                float room = cell.getWidth() - cell.getTotalPaddingLeft() - cell.getTotalPaddingRight();
                // measureText uses the cell's own paint on the whole string, so a text that is cut
                // off or ellipsized still counts at its full width.
                assertTrue(cell.getText() + " in " + room + "px", cell.getPaint().measureText(cell.getText().toString()) <= room);
            }
        }
    }

    /** Starts the app and opens the table as TournamentMatchListFragment.onOptionsItemSelected does for the tournament. */
    private static LivetableActivity open(int uniqueTournamentId) {
        // The app is started before the activity opens, just as it is when the menu is reached
        // from inside it.
        AppScreens.startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivetableActivity.class);
        intent.putExtra("sr_args_unique_tournamentid", uniqueTournamentId);
        return AppScreens.open(LivetableActivity.class, intent);
    }
}
