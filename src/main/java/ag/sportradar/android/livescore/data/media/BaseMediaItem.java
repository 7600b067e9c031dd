/*
 * Holds the fields common to media entries, all filled once through the constructor; only the
 * thumbnail URL can be replaced afterwards. Getters return the stored references directly, so the
 * Date and Spanned objects are shared with whoever passed them in.
 */
package ag.sportradar.android.livescore.data.media;

import android.text.Spanned;

import java.util.Date;

public class BaseMediaItem {
    private final String guid;
    private final String title;
    private final String description;
    private String thumbnailUrl;
    private final Date publishDate;
    private final Spanned content;

    public BaseMediaItem(String guid, String title, String description, String thumbnailUrl, Date publishDate, Spanned content) {
        this.guid = guid;
        this.title = title;
        this.description = description;
        this.thumbnailUrl = thumbnailUrl;
        this.publishDate = publishDate;
        this.content = content;
    }

    public String getGuid() {
        return guid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public Spanned getContent() {
        return content;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
