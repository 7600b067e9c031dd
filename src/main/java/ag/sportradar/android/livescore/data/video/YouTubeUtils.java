/*
 * Builds a video's thumbnail address from its id, using a format that a system property can
 * replace.
 */
package ag.sportradar.android.livescore.data.video;

/**
 * Forms the addresses of a video's resources from its id.
 */
public class YouTubeUtils {

    /**
     * System property with the thumbnail address; "%s" is the video id.
     */
    public static final String THUMBNAIL_URL_PROPERTY = "livescore.youtube.thumbnailUrl";

    private static final String DEFAULT_THUMBNAIL_URL = "https://img.video.example/vi/%s/hqdefault.jpg";

    public static String getThumbnailUrl(String videoId) {
        // The property is read on every call, so a change takes effect at once. A format with more
        // than one placeholder makes String.format throw.
        return String.format(System.getProperty(THUMBNAIL_URL_PROPERTY, DEFAULT_THUMBNAIL_URL), videoId);
    }
}
