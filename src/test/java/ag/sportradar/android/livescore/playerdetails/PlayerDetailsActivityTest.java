/*
 * Loads team 101 through the SDK, then its squad, picks the player whose full name is "Brandt,
 * Leon", and opens PlayerDetailsActivity with that player as the sr_args_player extra. The screen
 * must show the player's name, country and position. The first pager page must show a Total row
 * and the team, and tapping the team name must bring up PlayerStatsDialog for that team.
 */
package ag.sportradar.android.livescore.playerdetails;

import ag.sportradar.android.livescore.AppScreens;
import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.matchlist.MainScreen;
import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTeamSquadBase;
import ag.sportradar.sdk.propertychange.SRTeamProperties;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The player details screen opened for a squad player of a stand-in team, as the team's squad opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PlayerDetailsActivityTest {

    static {
        // Runs once, when the class loads, before the test.
        StandIns.servers();
    }

    @Test
    public void showsThePlayerAndHisSeasonStatistics() {
        AppScreens.startApp();
        // Northbridge United's squad, loaded as TeamSquadPanel loads it.
        SRTeamSquadBase<?, ?, ?> team = (SRTeamSquadBase<?, ?, ?>) StandIns.await(SRTeamBase.getById(101)).getObject();
        StandIns.Result<Enum[]> squad = new StandIns.Result<>();
        // The squad is a separate loadable: loadProperties reports into squad, and await blocks
        // until it does, so getTeamSquad below is filled.
        team.loadProperties(squad, SRTeamProperties.TeamLoadable.Squad);
        squad.await();
        SRPlayer player = null;
        for (SRPlayer p : team.getTeamSquad()) {
            // Keeps the last squad player with that exact full name; if none matches, player stays
            // null.
            player = "Brandt, Leon".equals(p.getFullname()) ? p : player;
        }
        // As TeamDetailsActivity.onPlayerClick builds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerDetailsActivity.class);
        intent.putExtra("sr_args_player", player);
        // AppScreens.open starts the activity from this intent, and the awaits below read its
        // views.
        PlayerDetailsActivity activity = AppScreens.open(PlayerDetailsActivity.class, intent);
        AppScreens.awaitTexts(activity, "player-details", "Brandt, Leon", "England", "Midfielder");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The test waits on page 0 until both "Total" and the team name appear there.
        AppScreens.awaitPage(activity, pager, 0, "player-details-info", "Total", "Northbridge United");
        MainScreen.click(activity.getWindow().getDecorView(), "Northbridge United");
        // The tap on the team name must bring up PlayerStatsDialog, which must show the team.
        AppScreens.awaitDialog(activity, "PlayerStatsDialog", "player-details-season", "Northbridge United");
    }
}
