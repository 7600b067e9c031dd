/*
 * Contract the playlist provider uses to convert each playlist snippet into a VideoItem.
 */
package ag.sportradar.android.livescore.data.video;

import ag.sportradar.android.livescore.data.media.video.VideoItem;

public interface IYouTubeVideoItemParser {
    VideoItem parse(YouTubePlaylistJson.YouTubePlaylistSnippetJson snippet);
}
