/*
 * Feed entry that adds a link and a list of extra strings to the shared media fields; the extra
 * strings are copied into the item's own list at construction.
 */
package ag.sportradar.android.livescore.data.media.news;

import ag.sportradar.android.livescore.data.media.BaseMediaItem;

import android.text.Spanned;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RssItem extends BaseMediaItem {
    private String link;
    private final ArrayList<String> attrs = new ArrayList<String>();

    public RssItem(String guid, String link, String title, String description, String thumbnailUrl, Date publishDate, Spanned content, List<String> attrs) {
        super(guid, title, description, thumbnailUrl, publishDate, content);
        this.link = link;
        this.attrs.addAll(attrs);
    }

    public String getLink() {
        return link;
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes the item.
     */
    public ArrayList<String> getAttrs()
    {
        return attrs;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
