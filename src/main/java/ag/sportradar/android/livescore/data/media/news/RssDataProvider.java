/*
 * Contract for fetching feed items into a listener, with a changeable feed URL and a NATIVE or WEB
 * display mode.
 */
package ag.sportradar.android.livescore.data.media.news;

public interface RssDataProvider {
    void getRssItems(OnRssReceivedListener callback, int limit);
    void setUrl(String url);

    void setViewType(RssItemViewType itemViewType);
    RssItemViewType getViewType();

    public enum RssItemViewType {
        NATIVE,
        WEB
    }
}
