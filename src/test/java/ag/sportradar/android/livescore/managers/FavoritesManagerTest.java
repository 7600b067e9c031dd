/*
 * Tests FavoritesManager against the backend, read through the SDK's ISRFavouritesManager. Each
 * test starts the manager through start, which waits until the manager's ready callback fires. It
 * then changes favourites through LivescoreApp and FavoritesManager and polls the backend's id
 * lists until they agree. The cases are a round trip across a restart, merging initial favourites
 * on first start, sending stored match favourites up, and the expiry time kept for each followed
 * match.
 */
package ag.sportradar.android.livescore.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ag.sportradar.android.livescore.LivescoreApp;
import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.SRMatchList;
import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.android.SRSDK;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.manager.ISRFavouritesManager;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.responses.SRModelIdsResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Favourites as the app keeps them: started the way SRLivescore.initSRSDK starts the manager once
 * the SDK runs, changed the way the sports menu and the notification panels change them, and kept
 * in sync with the stand-in backend. The app (LivescoreApp from the manifest) reads its settings
 * only when asked, so the stand-ins are started lazily through {@link StandIns#sdk()}; the app's
 * onTerminate, run after each test, stops the manager.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesManagerTest {

    /**
     * One day in milliseconds, 24 * 60 * 60 * 1000 = 86,400,000; the long literal keeps products
     * such as 8 * DAY_MS in long arithmetic.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private LivescoreApp app;
    /**
     * The SDK's favourites manager, used only to read and seed what the backend keeps, apart from
     * the app's FavoritesManager.
     */
    private ISRFavouritesManager backend;

    /**
     * Runs before each test: StandIns.sdk() must have run before SRSDK's favourites manager is
     * read.
     */
    @Before
    public void startSdk() {
        StandIns.sdk();
        app = (LivescoreApp) RuntimeEnvironment.getApplication();
        backend = SRSDK.getInstance().getFavouritesManager();
    }

    @Test
    public void followedTeamTournamentAndMatchAreKeptOnTheBackend() {
        SRMatchBase match = todaysSoccerMatch(0);
        SRTournament tournament = (SRTournament) match.getTournament();
        int tournamentId = tournament.getUniqeTournamentId();
        int teamId = match.getTeam1().getTeamUid();
        int matchId = match.getMatchId();

        startAsTheApp();
        // toggleTournament returns true when it adds the tournament; the second toggle further
        // down removes it and returns false.
        assertTrue(app.toggleTournament(tournamentId, tournament));
        FavoritesManager.getInstance().addToFavorites(FavoritesManager.TYPE_TEAM, teamId, match.getTeam1());
        FavoritesManager.getInstance().addToFavorites(FavoritesManager.TYPE_MATCH, matchId, match);
        assertTrue(app.getFavoriteTournaments().contains(tournamentId));
        awaitBackend(backend::getFavouriteTournaments, tournamentId, true);
        awaitBackend(backend::getFavouriteTeams, teamId, true);
        awaitBackend(backend::getFavouriteMatches, matchId, true);

        // The next start of the app takes the favourites from the backend.
        FavoritesManager.stop();
        // The lists checked below come from this second start, not from the calls made above it.
        startAsTheApp();
        assertTrue(app.getFavoriteTournaments().contains(tournamentId));
        assertTrue(app.getFavoriteTeams().contains(teamId));
        assertTrue(app.getFavoriteMatches().contains(matchId));

        assertFalse(app.toggleTournament(tournamentId, tournament));
        FavoritesManager.getInstance().removeFromFavorites(FavoritesManager.TYPE_TEAM, teamId);
        FavoritesManager.getInstance().removeFromFavorites(FavoritesManager.TYPE_MATCH, matchId);
        // The team's removal shows in the app at once, while the backend is polled until it
        // follows.
        assertFalse(app.getFavoriteTeams().contains(teamId));
        awaitBackend(backend::getFavouriteTournaments, tournamentId, false);
        awaitBackend(backend::getFavouriteTeams, teamId, false);
        awaitBackend(backend::getFavouriteMatches, matchId, false);
    }

    @Test
    public void firstStartMergesInitialFavouritesWithTheBackendOnes() {
        // A favourite that is already on the backend before the first start, and that the merge
        // must keep.
        StandIns.await(backend.addTournamentToFavourites(35));
        List<Integer> initialTeams = Arrays.asList(201);
        List<Integer> initialTournaments = Arrays.asList(7);

        start(initialTeams, initialTournaments);

        List<Integer> tournaments = app.getFavoriteTournaments();
        // Initial tournament 7 leads the merged list and backend tournament 35 is also in it;
        // initial team 201 leads the team list.
        assertEquals(Integer.valueOf(7), tournaments.get(0));
        assertTrue(tournaments.contains(35));
        assertEquals(Integer.valueOf(201), app.getFavoriteTeams().get(0));
        // These backend reads are not polled, so the initial ids must already be there once
        // start's ready callback has run.
        assertTrue(ids(backend.getFavouriteTournaments()).contains(7));
        assertTrue(ids(backend.getFavouriteTeams()).contains(201));
        assertTrue(app.getSharedPreferences().getBoolean(FavoritesManager.PREFERENCES_FAVORITE_INITIAL_SETUP_FLAG, false));
    }

    @Test
    public void firstStartTakesTheStoredMatchFavouritesToTheBackend() {
        int matchId = todaysSoccerMatch(2).getMatchId();
        // Stores the match the way the preferences hold it: a JSON array of id strings under
        // PREFERENCES_FAVORITE_MATCHES_KEY, and an expiry one day ahead under that expiry key with
        // the match id appended.
        app.getSharedPreferences().edit()
                .putString(FavoritesManager.PREFERENCES_FAVORITE_MATCHES_KEY, "[\"" + matchId + "\"]")
                .putLong(FavoritesManager.PREFERENCES_FAVORITE_MATCHES_EXPIRATION_KEY + matchId, System.currentTimeMillis() + DAY_MS)
                .apply();

        // Empty initial lists, so the only favourite to take to the backend is the stored match.
        start(new ArrayList<>(), new ArrayList<>());

        assertTrue(app.getFavoriteMatches().contains(matchId));
        awaitBackend(backend::getFavouriteMatches, matchId, true);
    }

    @Test
    public void followedMatchExpiresEightDaysAfterItsDate() {
        SRMatchBase match = todaysSoccerMatch(1);
        startAsTheApp();

        FavoritesManager.getInstance().addToFavorites(FavoritesManager.TYPE_MATCH, match.getMatchId(), match);

        String key = FavoritesManager.PREFERENCES_FAVORITE_MATCHES_EXPIRATION_KEY + match.getMatchId();
        // The expiry is written after the add call returns, so the test waits for the key to
        // appear.
        assertTrue(StandIns.idleUntil(() -> app.getSharedPreferences().contains(key), StandIns.TIMEOUT_MS));
        long expires = app.getSharedPreferences().getLong(key, -1);
        // a clock change between the two dates may move it by an hour
        assertEquals(match.getMatchDate().getTime() + 8 * DAY_MS, expires, 60 * 60 * 1000);
    }

    /** A soccer match of today's feed; index picks another one, so tests don't share favourites. */
    private static SRMatchBase todaysSoccerMatch(int index) {
        // Keeps only today's soccer matches; an index past their count makes get throw
        // IndexOutOfBoundsException.
        List<SRMatchBase> soccer = new ArrayList<>();
        for (SRMatchBase match : StandIns.await(SRMatchList.getForDay(0)).matches) {
            if (match.getSportId() == SRConstSports.SPORT_SOCCER) {
                soccer.add(match);
            }
        }
        return soccer.get(index);
    }

    /** Starts the manager with the app's initial favourites, as SRLivescore.initSRSDK does. */
    private void startAsTheApp() {
        start(app.getAppDataProvider().getInitialFavoriteTeams(), app.getAppDataProvider().getInitialFavoriteTournamentIds());
    }

    private void start(List<Integer> teams, List<Integer> tournaments) {
        // A one-element array lets the lambda set the flag, since a captured local must be
        // effectively final.
        final boolean[] ready = {false};
        FavoritesManager.start(app.getBaseContext(), teams, tournaments, () -> ready[0] = true);
        // The ready callback is awaited by polling for up to StandIns.TIMEOUT_MS; if it never
        // fires, the test fails with "favourites ready".
        assertTrue("favourites ready", StandIns.idleUntil(() -> ready[0], StandIns.TIMEOUT_MS));
    }

    private static List<Integer> ids(SRCall<SRModelIdsResponse> call) {
        return StandIns.await(call).getIdList();
    }

    /**
     * Re-issues the backend call from the supplier on every poll until the id's presence equals
     * kept, so kept false waits until the id is gone.
     */
    private static void awaitBackend(Supplier<SRCall<SRModelIdsResponse>> list, int id, boolean kept) {
        assertTrue("backend " + (kept ? "keeps " : "dropped ") + id,
                StandIns.idleUntil(() -> ids(list.get()).contains(id) == kept, StandIns.TIMEOUT_MS));
    }
}
