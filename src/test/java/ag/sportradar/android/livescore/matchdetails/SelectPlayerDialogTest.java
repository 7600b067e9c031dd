/*
 * Checks that the team picker does not come back after the activity is recreated. The match comes
 * from the StandIns SDK setup, and the dialog is shown on a bare Activity's fragment manager. The
 * test then recreates the activity and looks the fragment up by its tag.
 */
package ag.sportradar.android.livescore.matchdetails;

import static org.junit.Assert.assertNull;

import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.models.SRMatchBase;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The team picker of a match, shown on a screen that is then recreated, as on rotation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelectPlayerDialogTest {

    @Test
    public void recreatedScreenClosesThePicker() {
        StandIns.sdk();
        SRMatchBase<?, ?, ?> match = StandIns.await(SRMatchBase.getById(1100100)).getObject();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        SelectPlayerDialog.showDialog(controller.get().getFragmentManager(), match.getTeam1(), match.getTeam2(), null);
        // Idling the main looper runs the queued fragment transaction, so the dialog is really
        // added before the recreate. Without this step, the final check could pass even though the
        // dialog was never shown.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getFragmentManager().findFragmentByTag("SelectPlayerDialog"));
    }
}
