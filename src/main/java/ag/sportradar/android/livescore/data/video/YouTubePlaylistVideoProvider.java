/*
 * Loads a playlist's videos from a playlist API on a background thread and reports them to the
 * listener on the main thread. Jackson reads the response into YouTubePlaylistJson. Each snippet
 * then goes through the injected parser, and items that have no snippet or that the parser rejects
 * are dropped, so a successful call can deliver an empty list. Match videos are not supported:
 * getMatchVideos reports an empty list.
 */
package ag.sportradar.android.livescore.data.video;

import ag.sportradar.android.livescore.data.media.video.IVideosDataProvider;
import ag.sportradar.android.livescore.data.media.video.OnVideosReceivedListener;
import ag.sportradar.android.livescore.data.media.video.VideoItem;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class YouTubePlaylistVideoProvider implements IVideosDataProvider {

    /**
     * System property with the address of the playlist API.
     */
    public static final String API_URL_PROPERTY = "livescore.youtube.apiUrl";

    private static final String DEFAULT_API_URL = "https://api.video.example/youtube/v3";

    private final String youtubeApiKey;
    private final String playlistId;
    private final IYouTubeVideoItemParser videoItemParser;

    public YouTubePlaylistVideoProvider(String youtubeApiKey, String playlistId,
                                        IYouTubeVideoItemParser videoItemParser) {
        this.youtubeApiKey = youtubeApiKey;
        this.playlistId = playlistId;

        this.videoItemParser = videoItemParser;
    }

    @Override
    public void getVideos(final OnVideosReceivedListener listener, int maxResults) {
        // Only fails early when a listener exists; with a null listener and an empty id the
        // request still runs and its result is discarded after it is posted.
        if (listener != null && TextUtils.isEmpty(playlistId)) {
            listener.onVideosFailed();
            return;
        }

        // The system property, if set, replaces the base address; both query values are
        // URL-encoded, and String.valueOf turns a null key into the text null instead of throwing.
        final String url = System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL) + "/playlistItems?part=snippet&playlistId="
                + Uri.encode(playlistId) + "&maxResults=" + maxResults + "&key=" + Uri.encode(String.valueOf(youtubeApiKey));
        // Bound to the main looper so the listener callbacks run on the UI thread, not on the
        // worker thread started below.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<VideoItem> videos = null;
                try (InputStream in = new URL(url).openStream()) {
                    // Turning off FAIL_ON_UNKNOWN_PROPERTIES lets the small model skip the many
                    // response fields it does not declare instead of failing the whole load.
                    YouTubePlaylistJson playlist = new ObjectMapper()
                            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                            .readValue(in, YouTubePlaylistJson.class);
                    // videos becomes non-null only after the response has parsed; if opening the
                    // stream or parsing throws, it stays null and the listener gets
                    // onVideosFailed.
                    videos = new ArrayList<>();
                    if (playlist.items != null) {
                        for (YouTubePlaylistJson.YouTubePlaylistItemJson item : playlist.items) {
                            VideoItem video = item.snippet != null ? videoItemParser.parse(item.snippet) : null;
                            if (video != null) {
                                videos.add(video);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.w("SRLivescoreLog", "Playlist could not be loaded: " + e.getMessage());
                }
                final List<VideoItem> result = videos;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked here rather than before the request so a null listener still
                        // lets the fetch complete quietly.
                        if (listener == null) {
                            return;
                        }
                        if (result != null) {
                            listener.onVideosReceived(result);
                        } else {
                            listener.onVideosFailed();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Answers synchronously on the calling thread, unlike getVideos, and ignores matchId and
     * maxResults.
     */
    @Override
    public void getMatchVideos(final OnVideosReceivedListener listener, String matchId,
                               int maxResults) {

        if (listener != null) {
            listener.onVideosReceived(new ArrayList<>());
        }
    }
}
