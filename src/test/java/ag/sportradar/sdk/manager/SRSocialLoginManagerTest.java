/*
 * Logs in with a Facebook provider token, adds a favourite team as that user, and logs out. It
 * checks that the anonymous session lacks the team, then logs in again with the same token and
 * finds the team back. Each step is awaited before the next, and the test ends logged out, so the
 * shared SDK is left anonymous.
 */
package ag.sportradar.sdk.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.backend.SRFacebookProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Social login swaps the backend access token for the user's, logout for a new anonymous one; the
 * user's favourites stay with the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SRSocialLoginManagerTest {

    @Test
    public void loginKeepsUsersFavouritesAndLogoutLeavesThem() {
        ISRSocialLoginManager login = StandIns.sdk().getSocialLoginManager();
        ISRFavouritesManager favourites = StandIns.sdk().getFavouritesManager();

        StandIns.await(login.userLogin(new SRFacebookProvider("fb-token-1")));
        assertTrue(login.isUserLoggedIn());
        // Added while logged in, so the favourite belongs to the user's token.
        StandIns.await(favourites.addTeamToFavourites(203));

        StandIns.await(login.userLogout());
        assertFalse(login.isUserLoggedIn());
        // After logout, favourites come from the new anonymous token, which never added team 203.
        assertFalse(StandIns.await(favourites.getFavouriteTeams()).getIdList().contains(203));

        StandIns.await(login.userLogin(new SRFacebookProvider("fb-token-1")));
        // The same token maps to the same user, whose favourites the backend kept.
        assertTrue(StandIns.await(favourites.getFavouriteTeams()).getIdList().contains(203));
        StandIns.await(login.userLogout());
    }
}
