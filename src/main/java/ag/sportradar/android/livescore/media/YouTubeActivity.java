/*
 * Plays a YouTube video given by its id. When a player page format is set in a system property,
 * the video plays in a web view loaded from that format. When the property is unset or empty, the
 * id goes to an external app through a vnd.youtube intent and the screen closes. The web view
 * follows the activity's pause, resume and destroy.
 */
package ag.sportradar.android.livescore.media;

import ag.sportradar.android.livescore.base.BaseActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays one YouTube video, given by its id in "sr_args_you_tube_video_id", full screen in a web view.
 * The player page address is a setting; without it the video is handed to the YouTube app.
 */
public class YouTubeActivity extends BaseActivity {

    /**
     * System property with the player page address; "%1$s" is the video id, "%2$s" the API key.
     */
    public static final String PLAYER_URL_PROPERTY = "livescore.youtube.playerUrl";

    private WebView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String videoId = getIntent().getStringExtra("sr_args_you_tube_video_id");
        String playerUrl = System.getProperty(PLAYER_URL_PROPERTY);
        // With no video id there is nothing to play, so the screen closes at once.
        if (videoId == null || videoId.isEmpty()) {
            finish();
            return;
        }

        if (playerUrl == null || playerUrl.isEmpty()) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId)));
            } catch (ActivityNotFoundException e) {
                Log.w("SRLivescoreLog", "No player for YouTube video " + videoId);
            }
            finish();
            return;
        }

        String apiKey = livescore.getYouTubeAPIKey();
        playerView = new WebView(this);
        playerView.setBackgroundColor(Color.BLACK);
        WebSettings settings = playerView.getSettings();
        settings.setJavaScriptEnabled(true);
        playerView.setWebViewClient(new WebViewClient());
        playerView.setWebChromeClient(new WebChromeClient());
        setContentView(playerView);

        // Both values are URI-encoded before they fill the format, and a missing key becomes
        // empty. For example, the id "ab c" fills %1$s as ab%20c.
        playerView.loadUrl(String.format(playerUrl, Uri.encode(videoId), apiKey != null ? Uri.encode(apiKey) : ""));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super and then nulled, so no later call reaches the destroyed view.
        if (playerView != null) {
            playerView.destroy();
            playerView = null;
        }
        super.onDestroy();
    }
}
