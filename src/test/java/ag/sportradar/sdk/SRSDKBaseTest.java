/*
 * Exercises SRSDK.search and the data usage tracker through the shared SDK that StandIns.sdk
 * starts, and compares results with the data file through StandIns.team. The tracker test resets
 * the counter first, because earlier calls in the same JVM may already have counted bytes. It then
 * checks that repeating one kind of request adds to the same key.
 */
package ag.sportradar.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ag.sportradar.sdk.android.SRSDK;
import ag.sportradar.sdk.interfaces.ISRDataUsageTracker;
import ag.sportradar.sdk.search.SRSearchResultItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK's public calls beyond the app's screens: search and the data usage tracker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SRSDKBaseTest {

    @Test
    public void searchFindsTeamsAndTournamentsByName() {
        SRSDK sdk = StandIns.sdk();
        // Expects exactly one hit: team uid 103, named as in the data file's teams entry.
        List<SRSearchResultItem> rovers = StandIns.await(sdk.search("Rovers")).getDataList();
        assertEquals(1, rovers.size());
        assertEquals(103, rovers.get(0).getId());
        assertEquals(StandIns.team(103).get("name"), rovers.get(0).getName());

        // every tournament of the data file is named "Stand-in ..."
        Set<Integer> tournaments = new HashSet<>();
        for (SRSearchResultItem item : StandIns.await(sdk.search("Stand-in")).getDataList()) {
            tournaments.add(item.getId());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(7, 17, 35, 261, 2500)), tournaments);
    }

    @Test
    public void dataUsageTrackerCountsBytesPerKindOfRequest() {
        SRSDK sdk = StandIns.sdk();
        ISRDataUsageTracker tracker = sdk.getDataUsageTracker();
        // Clears whatever earlier calls in this JVM recorded, so the first search's count stands
        // alone.
        tracker.reset();

        StandIns.await(sdk.search("Northbridge"));
        // Bytes are kept per kind of request, and search calls count under search_query.
        Long first = tracker.getBytesTransferred().get("search_query");
        assertNotNull(first);
        assertTrue(first > 0);

        StandIns.await(sdk.search("Eastmoor"));
        // A second search adds to the same key instead of replacing it, so the total grows past
        // the first value.
        assertTrue(tracker.getBytesTransferred().get("search_query") > first);

        tracker.reset();
        // Reset empties the map itself, so no keys remain, not merely zero counts.
        assertTrue(tracker.getBytesTransferred().isEmpty());
    }
}
