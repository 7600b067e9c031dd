/*
 * Fetches match 1100100 through the SDK and opens TeamDetailsActivity for the match's first team,
 * with the team, its uid and the match's season id as extras. The header must show the team name
 * and country, and pager pages 0, 1 and 2 must show the info, squad and news texts in turn.
 * Between these, tapping a squad player must start PlayerDetailsActivity with that player as a
 * serializable extra; that intent is read from Robolectric's shadow and never run.
 */
package ag.sportradar.android.livescore.teamdetails;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ag.sportradar.android.livescore.AppScreens;
import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.matchlist.MainScreen;
import ag.sportradar.android.livescore.playerdetails.PlayerDetailsActivity;
import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRTeamBase;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The team details screen opened for a team of a stand-in match, as the match header opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TeamDetailsActivityTest {

    static {
        // Runs once, when the class loads, before the test.
        StandIns.servers();
    }

    @Test
    public void showsTheTeamInItsPanelsAndOpensAPlayerFromTheSquad() {
        AppScreens.startApp();
        // Round 1 of the Premier Stand-in League: Northbridge United - Southgate Town.
        SRMatchBase match = StandIns.await(SRMatchBase.getById(1100100)).getObject();
        // getTeam1 is the team whose details are opened, and every expected text below belongs to
        // it.
        SRTeamBase team = match.getTeam1();
        // As MatchDetailsActivity.teamClicked builds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamDetailsActivity.class);
        intent.putExtra("sr_args_team", team);
        // The team goes in twice, once as the whole object and once as its uid in sr_args_team_id.
        intent.putExtra("sr_args_team_id", team.getTeamUid());
        intent.putExtra("sr_args_seasonid", match.getSeasonid());
        TeamDetailsActivity activity = AppScreens.open(TeamDetailsActivity.class, intent);
        AppScreens.awaitTexts(activity, "team-details", "Northbridge United", "England");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Info with the team's matches, venue and manager; squad; news with its match reports.
        AppScreens.awaitPage(activity, pager, 0, "team-details-info", "Harlow Rovers", "Bridge Park", "Quinn, Karl");
        // The squad page must finish loading before a player's name can be tapped.
        AppScreens.awaitPage(activity, pager, 1, "team-details-squad", "Olsen, Adam", "Vance, Felix");
        MainScreen.click(activity.getWindow().getDecorView(), "Vance, Felix");
        // getNextStartedActivity returns the intent the tap started without running it, so only
        // its target and extra are checked.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerDetailsActivity.class.getName(), player.getComponent().getClassName());
        // The player comes back as a Serializable extra and is cast to SRPlayer to read its full
        // name.
        assertEquals("Vance, Felix", ((SRPlayer) player.getSerializableExtra("sr_args_player")).getFullname());
        // Page 2 is awaited after the tap; the player screen was never run, so this activity still
        // holds the pager.
        AppScreens.awaitPage(activity, pager, 2, "team-details-news", "Northbridge United 3:1 Kingsport Athletic");
    }
}
