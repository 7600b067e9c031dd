/*
 * Checks that failures reach a Callback's onError rather than onSuccess. It uses
 * StandIns.Result.awaitError, which returns the recorded Throwable and fails only when nothing
 * arrives within TIMEOUT_MS. The second test points the backend address property at the feed host
 * and restores it in finally, because system properties and the SDK are shared with later tests in
 * the JVM.
 */
package ag.sportradar.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.propertychange.SRMatchProperties;
import ag.sportradar.sdk.responses.SRModelIdsResponse;
import ag.sportradar.sdk.responses.SRObjectResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Failed calls end in the caller's onError: an exception document from the feed (an id or query
 * it does not know) and an HTTP error status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SRNetworkCallErrorTest {

    @Test
    public void feedExceptionDocumentEndsInOnError() {
        StandIns.sdk();
        StandIns.Result<SRObjectResponse<SRMatchBase>> unknown = new StandIns.Result<>();
        // Id 999999 is not a match in the data file, so the feed answers with its exception
        // document.
        SRMatchBase.<SRMatchBase>getById(999999).enqueue(unknown);
        assertNotNull(unknown.awaitError());

        // the feed has no lineups for tennis matches (today's semifinal of the Stand-in Open)
        SRMatchBase<?, ?, ?> tennis = StandIns.await(SRMatchBase.getById(1500200)).getObject();
        StandIns.Result<Enum[]> lineups = new StandIns.Result<>();
        // Asks for the home lineup only; the feed's error for it must come back through the
        // onError of lineups.
        tennis.loadProperties(lineups, SRMatchProperties.Loadable.HomeLineups);
        assertNotNull(lineups.awaitError());
        // The failed load leaves the match's home lineup unset.
        assertNull(tennis.getHomeLineup());
    }

    @Test
    public void httpErrorEndsInOnError() {
        StandIns.sdk();
        // Saved so that finally can restore it for the tests that follow in this JVM.
        String backendUrl = System.getProperty("SAPI_BACKEND_URL");
        // the feed host answers the backend's paths with 404
        System.setProperty("SAPI_BACKEND_URL", StandIns.servers().feed.url());
        try {
            StandIns.Result<SRModelIdsResponse> favourites = new StandIns.Result<>();
            StandIns.sdk().getFavouritesManager().getFavouriteTeams().enqueue(favourites);
            Throwable error = favourites.awaitError();
            // String.valueOf(error) is the assertion message, so an unexpected failure shows its
            // own text.
            assertTrue(String.valueOf(error), error.getMessage().contains("HTTP code 404"));
        } finally {
            System.setProperty("SAPI_BACKEND_URL", backendUrl);
        }
    }
}
