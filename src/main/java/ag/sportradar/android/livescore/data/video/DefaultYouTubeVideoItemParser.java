/*
 * Turns one playlist snippet into a VideoItem. It returns null when the video id, publish time,
 * title or description is missing or empty, or when the publish time does not parse. The id has
 * two fixed URL fragments stripped, the time is read as UTC, and the thumbnail address comes from
 * YouTubeUtils.
 */
package ag.sportradar.android.livescore.data.video;

import ag.sportradar.android.livescore.data.media.video.VideoItem;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DefaultYouTubeVideoItemParser implements IYouTubeVideoItemParser {

    @Nullable
    @Override
    public VideoItem parse(YouTubePlaylistJson.YouTubePlaylistSnippetJson snippet) {
        VideoItem videoItem = null;

        if (snippet != null && snippet.resourceId != null && snippet.resourceId.videoId != null
                && !TextUtils.isEmpty(snippet.resourceId.videoId) && snippet.publishedAt != null
                && !TextUtils.isEmpty(snippet.publishedAt) && snippet.title != null
                && !TextUtils.isEmpty(snippet.title) && snippet.description != null
                && !TextUtils.isEmpty(snippet.description)) {
            // Both replacements are no-ops on a bare id, so a plain id and a full watch URL with
            // that exact prefix and suffix yield the same value.
            String videoId = snippet.resourceId.videoId.replace("http://www.youtube.com/watch?v=", "")
                    .replace("&feature=youtube_gdata", "");
            // The pattern requires a fractional part and a literal Z, so a value like
            // 2015-03-02T10:15:30Z without milliseconds fails at the dot and the snippet is
            // dropped.
            DateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date publishedAt;

            try {
                publishedAt = parser.parse(snippet.publishedAt);
            } catch (ParseException e) {
                // A parse failure returns the still-null item, the same result as a snippet with
                // missing fields.
                return videoItem;
            }

            videoItem = new VideoItem(null, videoId, snippet.title, snippet.description,
                    YouTubeUtils.getThumbnailUrl(videoId), publishedAt, null, null);
        }

        return videoItem;
    }
}
