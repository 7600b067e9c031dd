/*
 * Fetches tournaments through SRTournamentBase.getById, checks that the id comes back, and casts
 * to SRTournament. Each property is then loaded with SRMatchDetailsTest.load before it is read.
 * The checks cover league 17's table, fixtures and top goals, and cup 7's roster read as a tree of
 * rounds and blocks. They also cover the tournament structure behind the menu, fetched once as a
 * whole tree and again one level at a time.
 */
package ag.sportradar.sdk.models;

import static ag.sportradar.sdk.models.SRMatchDetailsTest.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.propertychange.SRTournamentProperties;
import ag.sportradar.sdk.responses.SRTournamentResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Tournament screens: a league's table, fixtures and top lists, a cup's tree, and the tournament
 * menu's tree. From stubs/data/feed-data.json: league 17 (six teams 101-106, season 41001, double
 * round robin, promotion places 1 and 2 "Champions Cup"), cup 7 (quarterfinal, semifinal, final).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SRTournamentTest {

    /**
     * The six teams of league 17. Table rows, fixture sides and top scorers must all belong to
     * this set.
     */
    private static final Set<Integer> LEAGUE_TEAMS = new HashSet<>(Arrays.asList(101, 102, 103, 104, 105, 106));

    private static SRTournament tournament(int id) {
        StandIns.sdk();
        SRTournamentResponse response = StandIns.await(SRTournamentBase.getById(id));
        assertEquals(id, response.getTournament().getTournamentId());
        // The cast assumes both 17 and 7 give an SRTournament; any other subtype fails here with
        // ClassCastException.
        return (SRTournament) response.getTournament();
    }

    @Test
    public void leagueTableAndSeasonFixtures() {
        SRTournament league = tournament(17);
        assertEquals("Premier Stand-in League", league.getName());
        load(league, SRTournamentProperties.Trackable.LiveTable);
        load(league, SRTournamentProperties.Loadable.SeasonFixtures);

        Set<Integer> tableTeams = new HashSet<>();
        for (SRLiveTableItem row : league.getLiveTableItems()) {
            tableTeams.add(row.getTeam().getTeamUid());
        }
        assertEquals(LEAGUE_TEAMS, tableTeams);
        // Only the top row is checked for the promotion name, although the data gives it to places
        // 1 and 2.
        assertEquals("Champions Cup", league.getLiveTableItems().get(0).getPromotionRelegation().getName());

        // 6 teams, home and away: 10 rounds of 3 matches
        List<SRMatchBase> fixtures = league.getSeasonFixtures();
        // Each of the 6 teams meets the 5 others twice, so 6 * 5 = 30 matches, which is the 10
        // rounds of 3.
        assertEquals(30, fixtures.size());
        for (SRMatchBase<?, ?, ?> m : fixtures) {
            assertTrue(LEAGUE_TEAMS.contains(m.getTeam1().getTeamUid()));
            assertTrue(LEAGUE_TEAMS.contains(m.getTeam2().getTeamUid()));
        }
    }

    @Test
    public void leagueTopScorersPlayForItsTeams() {
        SRTournament league = tournament(17);
        load(league, SRTournamentProperties.TopStatsLoadable.SeasonTopGoals);

        // getTopStats is given the same key that was loaded, so it reads the list that load
        // filled.
        List<SRPlayerTeamSeasonStats> scorers = league.getTopStats(SRTournamentProperties.TopStatsLoadable.SeasonTopGoals);
        assertFalse(scorers.isEmpty());
        // For example, an id of 10407 gives 10407 / 100 = 104, which is one of the league's teams.
        for (SRPlayerTeamSeasonStats s : scorers) {
            // player ids are the team uid times 100 plus the squad place
            assertTrue(LEAGUE_TEAMS.contains(s.getPlayer().getPlayerId() / 100));
        }
    }

    @Test
    public void cupTreeHasTheCupsRounds() {
        SRTournament cup = tournament(7);
        // hasCupRoster is asserted before any load, so it has to be known from the fetched
        // tournament alone.
        assertTrue(cup.hasCupRoster());
        load(cup, SRTournamentProperties.BaseLoadable.CupRoster);

        List<String> rounds = new ArrayList<>();
        for (SRCupRound round : cup.getCupRoster().getCupRounds()) {
            rounds.add(round.getName());
        }
        // the tree runs from the final down, each round the parent of the one before it
        assertEquals(Arrays.asList("Final", "Semifinal", "Quarterfinal"), rounds);
        List<SRCupRound> cupRounds = cup.getCupRoster().getCupRounds();
        // The semifinal round's parent only has to equal the final round; assertSame is kept for
        // the blocks below.
        assertEquals(cupRounds.get(0), cupRounds.get(1).getParentCupRound());
        // The cup has 4 quarterfinal blocks, which feed 2 semifinals, two blocks each.
        assertEquals(4, cupRounds.get(2).getBlocks().size());
        // two quarterfinals lead into each semifinal
        List<SRCupBlock> semifinals = cupRounds.get(1).getBlocks();
        List<SRCupBlock> quarterfinals = cupRounds.get(2).getBlocks();
        // Blocks pair up in order: quarterfinals 0 and 1 go to semifinal 0, and 2 and 3 go to
        // semifinal 1. Only the second block of each pair is checked, and by identity.
        assertSame(semifinals.get(0), quarterfinals.get(1).getParent());
        assertSame(semifinals.get(1), quarterfinals.get(3).getParent());
    }

    @Test
    public void tournamentMenuListsSportsCategoriesAndTournaments() {
        StandIns.sdk();
        SRTournamentStructure tree = StandIns.await(SRTournamentBase.getTournamenStructure()).getObject();
        List<String> sports = new ArrayList<>();
        for (SRSport sport : tree.getSports()) {
            sports.add(sport.getName());
        }
        // Compared as sets, so the order of sports in the tree is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("Soccer", "Ice Hockey", "Tennis")), new HashSet<>(sports));
        // The names were collected in getSports order, so their indexOf is also the sport's index
        // in getSports.
        SRSport soccer = tree.getSports().get(sports.indexOf("Soccer"));
        Set<String> categories = new HashSet<>();
        for (SRCategory c : tree.listCategories(soccer)) {
            categories.add(c.getName());
        }
        assertEquals(new HashSet<>(Arrays.asList("England", "Germany", "International Clubs")), categories);
        // Looks up 2500 in the same tree without first choosing a sport or a category.
        assertEquals("Stand-in Open", tree.getTournamentById(2500).getName());

        // the menu's lists one level at a time: categories of a sport, tournaments of a category
        SRCategory germany = null;
        for (SRCategory c : StandIns.await(SRCategory.getCategoriesForSport(soccer)).getDataList()) {
            // Keeps the last category named Germany; if there is none, germany stays null.
            germany = c.getName().equals("Germany") ? c : germany;
        }
        // Reads the response's public tournaments field directly, with no getter.
        List<SRTournamentBase> german = StandIns.await(SRTournamentBase.getTournamensForCategory(germany)).tournaments;
        assertEquals(1, german.size());
        assertEquals("Stand-in Bundesliga", german.get(0).getName());
    }
}
