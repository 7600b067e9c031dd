package ag.sportradar.android.livescore.data.rss;

import android.text.Spanned;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One RSS item as it is filled while parsing, element by element.
 */
public class RssDataItem {
    private String guid;
    private String title;
    private String link;
    private String description;
    private String thumbnailUrl;
    private Date publishDate;
    private Spanned content;
    private final List<String> enclosures = new ArrayList<>();

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    public Spanned getContent() {
        return content;
    }

    public void setContent(Spanned content) {
        this.content = content;
    }

    public List<String> getEnclosures() {
        return enclosures;
    }

    public void addEnclosure(String url) {
        enclosures.add(url);
    }
}
