package ag.sportradar.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ag.sportradar.sdk.enums.SRConstMatchOddType;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.interfaces.ISRDataManager;
import ag.sportradar.sdk.interfaces.ISRMatchListCallback;
import ag.sportradar.sdk.internal.SRDataManagerInstanceHolder;
import ag.sportradar.sdk.internal.requests.SRFishnetRequest;
import ag.sportradar.sdk.internal.requests.SRFullFeedRequest;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchOdd;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.responses.SRFullFeedResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The day's match lists through SRMatchList and SRDataManager: today's full feed from the polling,
 * its partial updates, and another day's feed. Expected values follow stubs/data/feed-data.json:
 * today the Premier Stand-in League (17, a round every second day from day -8), the Bundesliga (35)
 * and the hockey league (261) play a round each, the cup (7) and the tennis open (2500) their
 * semifinals; yesterday only 35, 261 and the tennis quarterfinals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SRMatchListTest {

    /** Records what a match list reports. */
    static class Recorder implements ISRMatchListCallback {
        List<SRMatchBase> matches;
        List<SRTournamentBase> tournaments;
        Throwable error;
        final List<List<SRMatchBase>> partials = new ArrayList<>();

        @Override
        public void fullUpdateReceived(List<SRMatchBase> matches, List<SRTournamentBase> tournaments, Throwable exception) {
            this.matches = new ArrayList<>(matches);
            this.tournaments = new ArrayList<>(tournaments);
            this.error = exception;
        }

        @Override
        public void partialUpdateReceived(List<SRMatchBase> matches, List<SREvent> events, Throwable exception) {
            partials.add(matches);
        }
    }

    private static Set<Integer> tournamentIds(List<SRMatchBase> matches) {
        Set<Integer> ids = new TreeSet<>();
        for (SRMatchBase m : matches) {
            ids.add(m.getTournamentId());
        }
        return ids;
    }

    @Test
    public void todaysFeedListsTheDaysRoundsAndGetsPartialUpdates() {
        StandIns.sdk();
        Recorder recorder = new Recorder();
        SRMatchList list = new SRMatchList(recorder, null, 0, 0, true);
        try {
            assertTrue("full feed", StandIns.idleUntil(() -> recorder.matches != null, StandIns.TIMEOUT_MS));
            assertNull(recorder.error);
            // a list the cache serves before the odds request answers gets the odds on the same matches
            assertTrue("odds", StandIns.idleUntil(() -> recorder.matches.stream()
                    .allMatch(m -> m.isEndedMatch() || m.getPreMatchOdds() != null), StandIns.TIMEOUT_MS));
            assertEquals(new TreeSet<>(Arrays.asList(7, 17, 35, 261, 2500)), tournamentIds(recorder.matches));
            assertEquals(3 + 3 + 2 + 3 + 2, recorder.matches.size());

            Set<String> sports = new HashSet<>();
            Set<Integer> leagueTeams = new HashSet<>();
            for (SRMatchBase m : recorder.matches) {
                sports.add(m.getSport().getName());
                // the bookmaker's pre-match odds (settings' bookmakerId) come with every match not yet ended
                if (!m.isEndedMatch()) {
                    boolean tennis = m.getSportId() == SRConstSports.SPORT_TENNIS;
                    SRMatchOdd odd = (SRMatchOdd) m.getPreMatchOdds().get(tennis
                            ? SRConstMatchOddType.MATCH_ODD_TPYE_TWO_WAY : SRConstMatchOddType.MATCH_ODD_TPYE_THREE_WAY);
                    assertEquals(m.getMatchId() + " odds", tennis ? 2 : 3, odd.getOdds().size());
                }
                if (m.getTournamentId() == 17) {
                    assertEquals("Premier Stand-in League", m.getTournament().getName());
                    assertEquals("England", m.getCategory().getName());
                    leagueTeams.add(m.getTeam1().getTeamUid());
                    leagueTeams.add(m.getTeam2().getTeamUid());
                }
            }
            assertEquals(new HashSet<>(Arrays.asList("Soccer", "Ice Hockey", "Tennis")), sports);
            // each of the league's six teams plays once in the round
            assertEquals(new HashSet<>(Arrays.asList(101, 102, 103, 104, 105, 106)), leagueTeams);

            // the data manager polls the feed's updates every 10 s for today's subscribers
            assertTrue("partial update", StandIns.idleUntil(() -> !recorder.partials.isEmpty(), 25000));
        } finally {
            list.destroy();
        }
    }

    @Test
    public void otherDayIsRequestedForItsSubscriber() {
        StandIns.sdk();
        Recorder recorder = new Recorder();
        SRMatchList list = new SRMatchList(recorder, null, -1, -1);
        try {
            assertTrue(StandIns.idleUntil(() -> recorder.matches != null, StandIns.TIMEOUT_MS));
            assertEquals(new TreeSet<>(Arrays.asList(35, 261, 2500)), tournamentIds(recorder.matches));
            assertEquals(3 + 3 + 4, recorder.matches.size());
            for (SRMatchBase m : recorder.matches) {
                assertTrue(m.getMatchId() + " ended", m.isEndedMatch());
            }
        } finally {
            list.destroy();
        }

        ISRDataManager sdkManager = SRDataManagerInstanceHolder.getInstance().getDataManager();
        // a data manager without live tracking whose day request the feed answers with an exception
        SRDataManagerInstanceHolder.init(new SRDataManager(false) {
            @Override
            protected SRFishnetRequest<SRFullFeedResponse> createFullFeedRequest(int day) {
                return new SRFullFeedRequest(day) {
                    @Override
                    public String getUrlPath() {
                        return "event_fullfeed/yesterday";
                    }
                };
            }
        });
        Recorder failed = new Recorder();
        list = new SRMatchList(failed, null, -2, -2);
        try {
            assertTrue("failure reported", StandIns.idleUntil(() -> failed.matches != null, StandIns.TIMEOUT_MS));
            assertNotNull(failed.error);
            assertTrue(failed.matches.isEmpty());
        } finally {
            list.destroy();
            SRDataManagerInstanceHolder.init(sdkManager);
        }
    }
}
