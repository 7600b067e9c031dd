/*
 * Loads one ended match by id and, property by property, checks what its detail panels show
 * against the data that StandIns exposes: venue, officials and jerseys; events against the final
 * score; lineups and statistics; table and head to head. Every test starts from match(), which
 * calls StandIns.sdk() first and then asserts the tournament and the ended status. It then calls
 * load for each property before reading its getter. load is package-visible and static, so
 * SRTeamTest and SRTournamentTest reuse it for their own models.
 */
package ag.sportradar.sdk.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.propertychange.ISRLoadableProperty;
import ag.sportradar.sdk.propertychange.SRMatchProperties;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A match's details as the match screen loads them: SRMatchBase.getById, then loadProperties with
 * a callback for each panel. The match is yesterday's first game of the Stand-in Bundesliga
 * (tournament 35, six teams 201-206, round 6 on day -1), so it has ended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SRMatchDetailsTest {

    private static final int MATCH_ID = 1200600;

    private static SRMatchBase<?, ?, ?> match() {
        StandIns.sdk();
        SRMatchBase<?, ?, ?> match = StandIns.await(SRMatchBase.getById(MATCH_ID)).getObject();
        // Asserting tournament 35 and the ended status here makes a change in the data fail at
        // this point, not inside a later assertion.
        assertEquals(35, match.getTournamentId());
        assertTrue(match.isEndedMatch());
        return match;
    }

    @SuppressWarnings("unchecked")
    static <T extends SRLoadableObject<?>> void load(T model, ISRLoadableProperty property) {
        StandIns.Result<Enum[]> loaded = new StandIns.Result<>();
        model.loadProperties(loaded, property);
        loaded.await();
    }

    @Test
    public void infoHasHomeVenueRefereeAndJerseys() {
        SRMatchBase<?, ?, ?> match = match();
        load(match, SRMatchProperties.Loadable.Stadium);
        load(match, SRMatchProperties.Loadable.MatchOfficials);
        load(match, SRMatchProperties.Loadable.HomeJerseys);

        // The stadium's name must equal the venue of the home team's entry in the data, looked up
        // by getTeam1's uid.
        assertEquals(StandIns.team(match.getTeam1().getTeamUid()).get("venue"), match.getStadium().getName());
        assertFalse(match.getMatchOfficials().isEmpty());
        // Only the first official's full name is matched against the data's referee list.
        assertTrue(((List<?>) StandIns.data().get("referees")).contains(match.getMatchOfficials().get(0).getPlayer().getFullname()));
        assertNotNull(match.getHomeJerseys());
        // No load call precedes getAttendance; the test expects it to be positive after match()
        // and the three loads above.
        assertTrue(match.getAttendance() > 0);
    }

    @Test
    public void eventsAndCommentaryTellTheFinalScore() {
        SRMatchBase<?, ?, ?> match = match();
        load(match, SRMatchProperties.Trackable.Events);
        load(match, SRMatchProperties.Trackable.MatchCommentary);

        int home = 0;
        int away = 0;
        // Counts score changes per side. Every score change whose team is not team1 is counted as
        // away.
        for (SREvent event : match.getEvents()) {
            if (event instanceof SREventScoreChange) {
                if (event.getTeam().equals(match.getTeam1())) {
                    home++;
                } else {
                    away++;
                }
            }
        }
        // Each side's count of score-change events must equal its result, so exactly one such
        // event per goal is expected.
        assertEquals(match.getResult().getTeam1Int(), home);
        assertEquals(match.getResult().getTeam2Int(), away);
        assertFalse(match.getMatchCommentary().getComments().isEmpty());
        assertFalse(match.getMatchCommentary().getFunFacts().isEmpty());
    }

    @Test
    public void lineupsAndStatisticsOfBothTeams() {
        SRMatchBase<?, ?, ?> match = match();
        load(match, SRMatchProperties.Loadable.HomeLineups);
        load(match, SRMatchProperties.Trackable.Statistics);

        SRMatchLineups home = match.getHomeLineup();
        // soccer squads in the data file: 16 players, 11 starters, 4-4-2
        assertEquals("4-4-2", home.getFormation());
        assertEquals(11, home.getStartingLineup().size());
        // 11 starters plus 5 substitutes account for the 16 players of the squad.
        assertEquals(5, home.getSubstitutes().size());
        int uid = match.getTeam1().getTeamUid();
        for (SRPlayer player : home.getStartingLineup()) {
            // A player's id divided by 100 gives the team uid. For example, 20107 / 100 = 201
            // under the id rule of the league data.
            assertEquals(uid, player.getPlayerId() / 100);
        }
        assertFalse(match.getMatchStatistics().isEmpty());
    }

    @Test
    public void statisticsOfAMatchNotStartedAreEmpty() {
        StandIns.sdk();
        // round 8 of the Stand-in Bundesliga, played tomorrow
        SRMatchBase<?, ?, ?> match = StandIns.await(SRMatchBase.getById(1200800)).getObject();
        assertEquals(SRConstMatchStatuses.MATCHSTATUS_NOT_STARTED, match.getStatus().getId());
        load(match, SRMatchProperties.Trackable.Statistics);
        // Statistics of a match that has not started must load as an empty list, not null, since
        // isEmpty is called on it directly.
        assertTrue(match.getMatchStatistics().isEmpty());
    }

    @Test
    public void liveTableAndHeadToHeadWithTableSlice() {
        SRMatchBase<?, ?, ?> match = match();
        load(match, SRMatchProperties.Trackable.Head2Head);
        load(match, SRMatchProperties.Trackable.LiveTableItems);

        Set<Integer> tableTeams = new HashSet<>();
        for (SRLiveTableItem row : match.getLiveTableItems()) {
            tableTeams.add(row.getTeam().getTeamUid());
        }
        // Compared as sets, so the live table must hold exactly the six teams 201-206, in any
        // order.
        assertEquals(new HashSet<>(java.util.Arrays.asList(201, 202, 203, 204, 205, 206)), tableTeams);

        SRHead2Head h2h = match.getHead2Head();
        assertEquals(6, h2h.getTableComparison().getNumberOfRows());
        // The table comparison counts all 6 rows of the table, while its slice holds only 2.
        assertEquals(2, h2h.getTableComparison().getTableSlice().size());
        assertFalse(h2h.getPreviousMatchesTeam1().isEmpty());
        assertFalse(h2h.getNextMatchesTeam2().isEmpty());
        // the two teams met in the previous season and earlier in this one
        assertFalse(h2h.getRecentVersusMatches().isEmpty());
        // Comparing sets of uids lets each meeting have the two teams in either home or away
        // order, but no third team.
        for (SRMatchBase<?, ?, ?> meeting : h2h.getRecentVersusMatches()) {
            Set<Integer> teams = new HashSet<>(java.util.Arrays.asList(meeting.getTeam1().getTeamUid(), meeting.getTeam2().getTeamUid()));
            assertEquals(new HashSet<>(java.util.Arrays.asList(match.getTeam1().getTeamUid(), match.getTeam2().getTeamUid())), teams);
        }
    }
}
