package ag.sportradar.android.livescore.data.video;

import ag.sportradar.android.livescore.data.media.video.IVideosDataProvider;
import ag.sportradar.android.livescore.data.media.video.OnVideosReceivedListener;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Video provider backed by a single playlist, using the given parser for each item.
 */
public class YouTubePlaylistVideoProvider implements IVideosDataProvider {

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
        // Reports failure only when no playlist is configured; otherwise nothing is requested and
        // the listener is never called.
        if (listener != null && TextUtils.isEmpty(playlistId)) {
            listener.onVideosFailed();
            return;
        }
    }

    /**
     * Playlists carry no per-match videos, so this always reports an empty list.
     */
    @Override
    public void getMatchVideos(final OnVideosReceivedListener listener, String matchId,
                               int maxResults) {

        if (listener != null) {
            listener.onVideosReceived(new ArrayList<>());
        }
    }
}
