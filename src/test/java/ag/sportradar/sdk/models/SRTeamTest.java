/*
 * Fetches team 101 by id, casts it to a team with a squad, and loads its properties one at a time
 * through SRMatchDetailsTest.load before reading them. The values are compared against
 * StandIns.team's entry for the same id. The player test takes the first squad member, loads its
 * statistics, and fetches it again by id to compare names. The national team test walks the sport
 * list for the one named Soccer. It then asks for that sport's national teams in the team's
 * country.
 */
package ag.sportradar.sdk.models;

import static ag.sportradar.sdk.models.SRMatchDetailsTest.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.propertychange.SRPlayerProperties;
import ag.sportradar.sdk.propertychange.SRTeamProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Team and player screens: a team's info, squad, last and next matches, a squad player's facts,
 * and national teams. Team 101 of stubs/data/feed-data.json (Northbridge United, England) plays in
 * league 17 and cup 7; its players have ids 10101-10116; the national teams are 901-903.
 * (Previous meetings of two teams are loaded with a match's head to head, see SRMatchDetailsTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SRTeamTest {

    private static final int TEAM = 101;

    private static SRTeamSquadBase<?, ?, ?> team() {
        StandIns.sdk();
        SRTeamBase<?, ?> team = StandIns.await(SRTeamBase.getById(TEAM)).getObject();
        assertEquals(StandIns.team(TEAM).get("name"), team.getName());
        // The cast assumes getById gives an SRTeamSquadBase for this id; any other subtype ends
        // the test here with ClassCastException.
        return (SRTeamSquadBase<?, ?, ?>) team;
    }

    @Test
    public void teamInfoSquadAndMatches() {
        SRTeamSquadBase<?, ?, ?> team = team();
        load(team, SRTeamProperties.TeamLoadable.Stadium);
        load(team, SRTeamProperties.TeamLoadable.Squad);
        load(team, SRTeamProperties.BaseLoadable.LastMatches);
        load(team, SRTeamProperties.BaseLoadable.NextMatches);

        Map<String, Object> data = StandIns.team(TEAM);
        assertEquals(data.get("venue"), team.getStadium().getName());
        List<Integer> tournaments = new ArrayList<>();
        for (SRTournament t : team.getTournaments()) {
            tournaments.add(t.getTournamentId());
        }
        // Compared as sets, so the order of getTournaments and any repeated tournament make no
        // difference.
        assertEquals(new HashSet<>(Arrays.asList(17, 7)), new HashSet<>(tournaments));
        // the sport's 16 squad places and the manager
        assertEquals(17, team.getTeamSquad().size());
        for (SRPlayer p : team.getTeamSquad()) {
            // The manager is held to this too: every one of the 17 entries must have an id whose
            // hundreds give 101.
            assertEquals(TEAM, p.getPlayerId() / 100);
        }

        assertFalse(team.getLastMatches().isEmpty());
        for (SRMatchBase<?, ?, ?> m : team.getLastMatches()) {
            assertTrue(m.isEndedMatch());
            // A past match qualifies when 101 is on either side.
            assertTrue(m.getTeam1().getTeamUid() == TEAM || m.getTeam2().getTeamUid() == TEAM);
        }
        assertFalse(team.getNextMatches().isEmpty());
        for (SRMatchBase<?, ?, ?> m : team.getNextMatches()) {
            // Next matches must be neither ended nor live, so a match in progress in this list
            // fails the test.
            assertFalse(m.isEndedMatch() || m.isLiveMatch());
        }
    }

    @Test
    public void squadPlayersFacts() {
        SRTeamSquadBase<?, ?, ?> team = team();
        load(team, SRTeamProperties.TeamLoadable.Squad);
        // The cast assumes the first squad entry is an SRPlayer; its statistics are read only
        // after PlayerStatistics has loaded.
        SRPlayer player = (SRPlayer) team.getTeamSquad().get(0);
        load(player, SRPlayerProperties.Loadable.PlayerStatistics);

        // Fetching the same player by id must give the same full name as the squad entry.
        assertEquals(player.getFullname(), StandIns.await(SRPlayer.getById(player.getPlayerId())).getObject().getFullname());
        assertFalse(player.getPlayerRoles().isEmpty());
        assertEquals(TEAM, player.getPlayerRoles().get(0).getTeam().getTeamUid());
        assertNotNull(player.getPlayerStatistics().getTotal());
    }

    @Test
    public void nationalTeamsOfCountryAndSport() {
        SRTeamSquadBase<?, ?, ?> team = team();
        SRSport soccer = null;
        // The last sport named Soccer wins; if there is none, soccer stays null and is passed on
        // as it is.
        for (SRSport sport : StandIns.await(SRSport.getSports()).getDataList()) {
            if (sport.getName().equals("Soccer")) {
                soccer = sport;
            }
        }
        List<SRTeamBase> national = StandIns.await(SRTeamBase.<SRTeamBase>getNationalTeamsForSport(team.getCountry(), soccer)).getDataList();
        // Exactly one national team is expected for the team's country and soccer, named after the
        // country and flagged as one.
        assertEquals(1, national.size());
        assertEquals("England", national.get(0).getName());
        assertTrue(national.get(0).isCountry());
    }
}
