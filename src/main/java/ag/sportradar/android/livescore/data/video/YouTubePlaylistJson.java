/*
 * Jackson fills these public-field classes from a playlistItems response: an items array whose
 * entries carry a snippet with title, description, publish time text and a nested videoId.
 */
package ag.sportradar.android.livescore.data.video;

public class YouTubePlaylistJson {

    public static class YouTubePlaylistSnippetJson {
        public YouTubePlaylistItemResourcesJson resourceId;
        public String publishedAt;
        public String title;
        public String description;
    }

    public static class YouTubePlaylistItemResourcesJson {
        public String videoId;
    }

    public static class YouTubePlaylistItemJson {
        public YouTubePlaylistSnippetJson snippet;
    }

    public YouTubePlaylistItemJson[] items;
}
