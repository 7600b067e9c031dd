package ag.sportradar.android.livescore.tournamentdetails;

import ag.sportradar.android.livescore.AppScreens;
import ag.sportradar.android.livescore.R;
import ag.sportradar.sdk.StandIns;

import android.content.Intent;
import android.support.v4.view.ViewPager;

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
        StandIns.servers();
    }

    @Test
    public void showsTheLeagueTable() {
        AppScreens.startApp();
        // As TournamentMatchListFragment.onOptionsItemSelected builds it for the Premier Stand-in League.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivetableActivity.class);
        intent.putExtra("sr_args_unique_tournamentid", 17);
        LivetableActivity activity = AppScreens.open(LivetableActivity.class, intent);
        AppScreens.awaitTexts(activity, "livetable", "Premier Stand-in League, England");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        AppScreens.awaitPage(activity, pager, 0, "livetable-table", "Northbridge United", "Eastmoor City", "Harlow Rovers",
                "Kingsport Athletic", "Westvale Wanderers", "Southgate Town");
    }
}
