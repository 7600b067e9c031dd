/*
 * Adds a team, a tournament and a match as favourites through the shared SDK's favourites manager
 * and reads each list back from the backend. It then removes the team and the match and reads the
 * lists again. Each call is awaited before the next, so every read sees the writes made before it.
 */
package ag.sportradar.sdk.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.models.SRMatchBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Favourites kept by the backend: what is added is listed until it is removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SRFavouritesManagerTest {

    @Test
    public void addedFavouritesAreListedUntilRemoved() {
        ISRFavouritesManager favourites = StandIns.sdk().getFavouritesManager();
        // Match 1100502 is fetched first, because addToFavourites and removeFromFavourites take
        // the match object rather than its id.
        SRMatchBase<?, ?, ?> match = StandIns.await(SRMatchBase.getById(1100502)).getObject();

        StandIns.await(favourites.addTeamToFavourites(104));
        StandIns.await(favourites.addTournamentToFavourites(35));
        StandIns.await(favourites.addToFavourites(match));
        // Uses contains rather than equality, since the backend's lists may hold other entries.
        assertTrue(StandIns.await(favourites.getFavouriteTeams()).getIdList().contains(104));
        assertTrue(StandIns.await(favourites.getFavouriteTournaments()).getIdList().contains(35));
        assertTrue(StandIns.await(favourites.getFavouriteMatches()).getIdList().contains(match.getMatchId()));

        StandIns.await(favourites.removeTeamFromFavourites(104));
        StandIns.await(favourites.removeFromFavourites(match));
        assertFalse(StandIns.await(favourites.getFavouriteTeams()).getIdList().contains(104));
        assertFalse(StandIns.await(favourites.getFavouriteMatches()).getIdList().contains(match.getMatchId()));
        // Tournament 35 was never removed, so removing the team and the match leaves it listed.
        assertTrue(StandIns.await(favourites.getFavouriteTournaments()).getIdList().contains(35));
    }
}
