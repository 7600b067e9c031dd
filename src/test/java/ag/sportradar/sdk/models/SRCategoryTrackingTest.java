/*
 * Checks that the NumberOfLiveMatches tracking callback on a category fires only when the value
 * really changes. It also checks that the last change it reports carries the old value, the new
 * value and their difference.
 */
package ag.sportradar.sdk.models;

import static org.junit.Assert.assertEquals;

import ag.sportradar.sdk.propertychange.SRCategoryProperties;
import ag.sportradar.sdk.propertychange.SRPropertyChange;
import ag.sportradar.sdk.propertychange.SRTrackingCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SRCategoryTrackingTest {

    @Test
    public void trackedLiveCountNotifiesOnlyOnChange() throws Exception {
        SRCategory category = new SRCategory(new JSONObject("{\"_id\":7,\"_sid\":1,\"name\":\"England\"}"), null);
        final List<SRPropertyChange> changes = new ArrayList<>();
        category.trackProperties(new SRTrackingCallback<SRPropertyChange>() {
            @Override
            public void onChange(SRPropertyChange change) {
                changes.add(change);
            }
        }, SRCategoryProperties.Trackable.NumberOfLiveMatches);
        // The baseline is taken after registering, so any change reported during trackProperties
        // itself is not counted against the two expected below.
        int initial = changes.size();

        // This sequence gives 3, then 3 again, then 1. The repeated 3 must add no change, so only
        // two are reported. The last one goes from 3 to 1, and its diff is 1 - 3 = -2.
        category.setNumberOfLiveMatches(3);
        category.setNumberOfLiveMatches(3);
        category.setNumberOfLiveMatches(1);

        assertEquals(initial + 2, changes.size());
        SRPropertyChange last = changes.get(changes.size() - 1);
        assertEquals(3, last.getOldValue());
        assertEquals(1, last.getNewValue());
        assertEquals(-2, last.getDiff());
    }
}
