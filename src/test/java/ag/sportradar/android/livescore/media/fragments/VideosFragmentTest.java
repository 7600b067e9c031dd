/*
 * Checks the drawer's videos entry against the playlist served at the YouTube API URL in the
 * system properties: the list must show every item title in order, and tapping the first must
 * start YouTubeActivity with that item's video id. Before launch the test points YouTubeActivity's
 * player URL property at a page template on the feed server, so the exact URL loaded by the
 * started activity's WebView can be checked, and that page must show the title. The property is
 * cleared after each test.
 */
package ag.sportradar.android.livescore.media.fragments;

import static ag.sportradar.android.livescore.matchlist.MainScreen.content;
import static ag.sportradar.android.livescore.matchlist.MainScreen.idleUntil;
import static ag.sportradar.android.livescore.matchlist.MainScreen.pickMenuEntry;
import static ag.sportradar.android.livescore.matchlist.MainScreen.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.matchlist.MainScreen;
import ag.sportradar.android.livescore.matchlist.MatchesActivity;
import ag.sportradar.android.livescore.media.YouTubeActivity;
import ag.sportradar.sdk.StandIns;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.Json;

/** The drawer's videos entry lists the playlist; a video plays on the player page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class VideosFragmentTest {

    static {
        MainScreen.startServers();
    }

    @After
    public void dropPlayer() {
        // Removes the player URL override so that later tests in the same JVM don't load this
        // template.
        System.clearProperty(YouTubeActivity.PLAYER_URL_PROPERTY);
    }

    @Test
    public void playlistPlaysAVideo() {
        // %1$s is the slot for the video id; String.format(player, id) below builds the URL the
        // player page must load.
        String player = StandIns.servers().feed.url() + "/media/video/%1$s.html";
        // Set before the app starts, since the video screen's loaded URL is later compared with
        // this template.
        System.setProperty(YouTubeActivity.PLAYER_URL_PROPERTY, player);
        MatchesActivity main = MainScreen.launch();
        pickMenuEntry(main, main.getString(R.string.menu_videos));
        assertTrue(content(main) instanceof VideosFragment);

        // the stand-in playlist
        Object playlist = Json.parse(MainScreen.get(System.getProperty("livescore.youtube.apiUrl")
                + "/playlistItems?part=snippet&playlistId=" + System.getProperty("livescore.youtube.playlistId") + "&maxResults=90"));
        List<String> titles = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        // Each item's title is snippet.title and its id is snippet.resourceId.videoId; both lists
        // are filled together, so ids.get(0) belongs to titles.get(0).
        for (Object o : Json.list(Json.map(playlist).get("items"))) {
            Map<String, Object> snippet = Json.map(Json.map(o).get("snippet"));
            titles.add((String) snippet.get("title"));
            ids.add((String) Json.map(snippet.get("resourceId")).get("videoId"));
        }
        assertTrue("videos in the playlist", !titles.isEmpty());
        assertTrue("videos shown", idleUntil(() -> MainScreen.list(content(main).getView()) != null
                && MainScreen.list(content(main).getView()).getAdapter().getItemCount() > 0));
        List<String> shown = new ArrayList<>();
        for (List<String> row : rows(content(main).getView())) {
            // Index 0 of each row's texts is compared with the playlist titles.
            shown.add(row.get(0));
        }
        assertEquals(titles, shown);

        MainScreen.list(content(main).getView()).scrollToPosition(0);
        MainScreen.idle(100);
        MainScreen.click(content(main).getView(), titles.get(0));
        Intent play = MainScreen.nextStarted(main);
        // The video id is passed as the string extra sr_args_you_tube_video_id.
        assertEquals(ids.get(0), play.getStringExtra("sr_args_you_tube_video_id"));
        YouTubeActivity video = MainScreen.start(YouTubeActivity.class, play);
        // The player WebView is taken as the first child of the content frame, so this relies on
        // YouTubeActivity setting it as its root content view.
        WebView view = (WebView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        String page = shadowOf(view).getLastLoadedUrl();
        assertEquals(String.format(player, ids.get(0)), page);
        // Fetches the loaded URL and requires that page to contain the first title, so the id in
        // the URL must lead to that video's page.
        assertTrue(MainScreen.get(page).contains(titles.get(0)));
    }
}
