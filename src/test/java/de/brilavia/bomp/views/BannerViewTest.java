/*
 * Starts the app, opens MatchesActivity, and adds a BannerView for zone 7 at location matchlist to
 * the activity's content view. It then checks the URL the banner's WebView last loaded, the object
 * registered as its JavaScript interface, and the close icon. Feeding onData a string of only
 * whitespace and then draining the main looper must leave the banner container GONE.
 */
package de.brilavia.bomp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ag.sportradar.android.livescore.AppScreens;
import ag.sportradar.android.livescore.matchlist.MatchesActivity;
import ag.sportradar.sdk.StandIns;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.brilavia.bomp.R;
import de.brilavia.bomp.enums.BannerSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The ad library's banner on the app's main screen: it builds its page and hides when the page has no ad. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerViewTest {

    static {
        StandIns.servers();
    }

    @Test
    public void bannerLoadsItsZoneAndHidesWhenEmpty() {
        AppScreens.startApp();
        MatchesActivity activity = AppScreens.open(MatchesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MatchesActivity.class));
        // The test expects BannerSize.W320PLUS to appear as minwidth=320 in the page URL.
        BannerView banner = new BannerView(activity, BannerSize.W320PLUS, true, "7", "matchlist");
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner);

        WebView page = banner.findViewById(R.id.wv_banner);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("zoneid=7") && url.contains("loc=matchlist") && url.contains("minwidth=320"));
        // The banner itself is registered under the name bomp, so the page's script reaches it by
        // that name.
        assertSame("page reports through the banner", banner, shadowOf(page).getJavascriptInterface("bomp"));
        assertEquals(View.VISIBLE, banner.findViewById(R.id.v_banner_close_icon).getVisibility());

        // Whitespace alone counts as an empty page. The hiding is only checked after the main
        // looper has run its queued work.
        banner.onData(" \n");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.findViewById(R.id.rl_banner_container).getVisibility());
    }
}
