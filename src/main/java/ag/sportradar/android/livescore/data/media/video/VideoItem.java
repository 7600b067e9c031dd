package ag.sportradar.android.livescore.data.media.video;

import ag.sportradar.android.livescore.data.media.BaseMediaItem;

import android.text.Spanned;

import java.util.Date;

/**
 * Media item for a video: a YouTube video id, or for other videos the URL to play.
 */
public class VideoItem extends BaseMediaItem {
    private final String videoId;
    private final String videoUrl;

    public VideoItem(String guid, String videoId, String title, String description, String thumbnailUrl,
                     Date publishDate, Spanned content, String videoUrl) {
        super(guid, title, description, thumbnailUrl, publishDate, content);
        this.videoId = videoId;
        this.videoUrl = videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
