/*
 * Opens the match list in a Robolectric app and checks its AdLayout. The MoPubView inside the
 * layout must carry the ad unit id from the settings. After the main looper has been advanced past
 * the banner's show time, the layout's bottom margin must still be zero.
 */
package ag.sportradar.android.livescore.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ag.sportradar.android.livescore.AppScreens;
import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.matchlist.MatchesActivity;
import ag.sportradar.sdk.StandIns;

import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The match list's ad place: it asks for the settings' MoPub unit and keeps still on the stand-in's no fill. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdLayoutTest {

    static {
        // A static block runs once when the class is loaded, ahead of every test method of the
        // class.
        StandIns.servers();
    }

    @Test
    public void matchListAdPlaceTakesNoFill() {
        AppScreens.startApp();
        MatchesActivity activity = AppScreens.open(MatchesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MatchesActivity.class));
        AdLayout ad = activity.findViewById(R.id.ad_view);
        assertEquals("MoPub unit of the settings", "standin-match-list", ((MoPubView) ad.findViewById(R.id.mopubAdView)).getAdUnitId());

        // past the show time of the settings, after which a loaded banner slides out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        // A zero bottom margin means the layout never moved: with no ad loaded there is nothing to
        // slide out.
        assertEquals("no slide cycle without an ad", 0, ((RelativeLayout.LayoutParams) ad.getLayoutParams()).bottomMargin);
    }
}
