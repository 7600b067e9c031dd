/*
 * Builds a CrestView on the application context after StandIns.sdk() has run, calls loadLargeImage
 * with a team, and polls until teamCrest holds the expected drawable type. The first test takes
 * the home team of the first match in today's list and checks the bitmap's width and the alpha of
 * two pixels. The second test builds an SRTeam from JSON that has no crest data.
 */
package ag.sportradar.android.livescore.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ag.sportradar.android.livescore.views.CrestView;
import ag.sportradar.android.livescore.views.SRDefaultCrestDrawable;
import ag.sportradar.sdk.SRMatchList;
import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.models.SRTeam;
import ag.sportradar.sdk.models.SRTeamBase;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Crests loaded by the crest view through the image loader from the stand-in feed's crest URLs:
 * the team's image when the feed has one, the drawn abbreviation crest when it has none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    private CrestView crest;

    /**
     * Runs before each test, so every test gets a fresh CrestView.
     */
    @Before
    public void startSdk() {
        StandIns.sdk();
        crest = new CrestView(RuntimeEnvironment.getApplication());
    }

    @Test
    public void feedTeamGetsItsCrestImage() {
        SRTeamBase team = StandIns.await(SRMatchList.getForDay(0)).matches.get(0).getTeam1();

        crest.loadLargeImage(team);

        // Loading is asynchronous, so the drawable is polled until it is a BitmapDrawable or
        // StandIns.TIMEOUT_MS has passed.
        assertTrue(StandIns.idleUntil(() -> crest.teamCrest.getDrawable() instanceof BitmapDrawable, StandIns.TIMEOUT_MS));
        Bitmap image = ((BitmapDrawable) crest.teamCrest.getDrawable()).getBitmap();
        assertEquals(64, image.getWidth());
        // a shield: clear in the corner, filled in the middle
        assertEquals(0, Color.alpha(image.getPixel(1, 1)));
        assertEquals(255, Color.alpha(image.getPixel(32, 24)));
    }

    @Test
    public void teamWithoutCrestGetsTheDrawnOne() throws Exception {
        // The JSON holds only ids, a name and an abbreviation, so the team has no crest image to
        // load.
        SRTeam team = new SRTeam(new JSONObject("{\"_id\":990001,\"uid\":990001,\"name\":\"Nowhere Rovers\",\"abbr\":\"NWR\"}"));

        crest.loadLargeImage(team);

        assertTrue(StandIns.idleUntil(() -> crest.teamCrest.getDrawable() instanceof SRDefaultCrestDrawable, StandIns.TIMEOUT_MS));
    }
}
