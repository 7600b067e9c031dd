/*
 * Callback for RSS loads: a list of items on success, or a failure with a no-cache flag.
 */
package ag.sportradar.android.livescore.data.media.news;

import java.util.List;

public interface OnRssReceivedListener {
    void onRssReceived(List<RssItem> items);
    void onRssFailed(boolean noCache);
}
