/*
 * Fetches an RSS feed through the SDK's network call and hands converted items to a listener.
 * getRssItems checks connectivity and builds an RssNetworkRequest with a handler from
 * getRssHandler. On success it trims the parsed data items and maps them to RssItem objects.
 * Subclasses can swap the parser by overriding getRssHandler. The URL and view type are plain
 * mutable fields that are read when a call is made.
 */
package ag.sportradar.android.livescore.data.rss;

import ag.sportradar.android.livescore.base.SRLivescore;
import ag.sportradar.android.livescore.data.media.news.OnRssReceivedListener;
import ag.sportradar.android.livescore.data.media.news.RssDataProvider;
import ag.sportradar.android.livescore.data.media.news.RssItem;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRNetworkCall;
import ag.sportradar.sdk.responses.SRObjectListResponse;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BaseRssDataProvider implements RssDataProvider {
    protected String url;
    private SRLivescore livescore;
    private RssItemViewType itemViewType = RssItemViewType.NATIVE;

    public BaseRssDataProvider(Context context, String url) {
        this.url = url;
        // The application context must be an SRLivescore, otherwise this cast throws.
        this.livescore = (SRLivescore) context.getApplicationContext();
    }

    @Override
    public void getRssItems(final OnRssReceivedListener callback, final int limit) {
        // A null callback turns the call into a no-op, and nothing is requested.
        if (callback != null) {
            if (!livescore.isConnectedToNetwork()) {
                // Being offline reports failure with true; a null list or a network error reported
                // later passes false.
                callback.onRssFailed(true);
                return;
            }

            SRNetworkCall<SRObjectListResponse<RssDataItem>> call = new SRNetworkCall<>
                    (new RssNetworkRequest(getRssHandler(), url));

            call.enqueue(new Callback<SRObjectListResponse<RssDataItem>>() {
                @Override
                public void onSuccess(SRObjectListResponse<RssDataItem> response) {
                    List<RssDataItem> rssItems = response.getDataList();
                    if(rssItems == null) {
                        callback.onRssFailed(false);
                    } else {
                        // A limit of zero or less means no cap. A limit of 5 against 12 items
                        // keeps the first 5, which are the newest, because the request sorts by
                        // date descending.
                        if (rssItems.size() > limit && limit > 0) {
                            rssItems = rssItems.subList(0, limit);
                        }
                        List<RssItem> result = new ArrayList<>();

                        for (RssDataItem item : rssItems) {
                            result.add(new RssItem(item.getGuid(), item.getLink(), item.getTitle(),
                                    item.getDescription(), item.getThumbnailUrl(), item.getPublishDate(),
                                    item.getContent(), item.getEnclosures()));
                        }
                        callback.onRssReceived(result);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    callback.onRssFailed(false);
                }
            });

        }
    }

    @Override
    public RssItemViewType getViewType() {
        return itemViewType;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setViewType(RssItemViewType itemViewType) {
        this.itemViewType = itemViewType;
    }

    protected BaseRssHandler getRssHandler() {
        // A fresh handler per request matters because a handler accumulates items in its own list.
        return new DefaultRssHandler();
    }
}
