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

/** The top lists screen opened for a stand-in league, as the tournament's menu opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TopListActivityTest {

    static {
        // Runs once, when the class loads, so the servers are up before the test starts the app.
        StandIns.servers();
    }

    @Test
    public void showsTheLeagueTopLists() {
        AppScreens.startApp();
        // As TournamentMatchListFragment.onOptionsItemSelected builds it for the Premier Stand-in League.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopListActivity.class);
        intent.putExtra("sr_args_unique_tournamentid", 17);
        // AppScreens.open returns the running activity built from this intent, so its views can be
        // queried below.
        TopListActivity activity = AppScreens.open(TopListActivity.class, intent);
        AppScreens.awaitTexts(activity, "top-lists", "Premier Stand-in League, England");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Goals, assists, own goals (none in the stand-in's matches) and cards, with their leaders.
        AppScreens.awaitPage(activity, pager, 0, "top-lists-goals", "Olsen, Tom", "Kingsport Athletic");
        AppScreens.awaitPage(activity, pager, 1, "top-lists-assists", "Ashford, Tom", "Harlow Rovers");
        // Page 2, own goals, is not awaited because it has no leader to look for.
        AppScreens.awaitPage(activity, pager, 3, "top-lists-cards", "Dalton, Henry", "Kingsport Athletic");
    }
}
