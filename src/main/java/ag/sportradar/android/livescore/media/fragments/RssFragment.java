/*
 * News list screen. onCreate takes the news provider from the application, and requestData shows
 * loading and asks it for up to MAX_ITEMS articles. A received list fills the adapter and is
 * shown, while null, an empty list or a failure shows the empty panel. Tapping an article opens
 * the native reader or the web reader, depending on the provider's view type.
 */
package ag.sportradar.android.livescore.media.fragments;

import ag.sportradar.android.livescore.data.media.news.OnRssReceivedListener;
import ag.sportradar.android.livescore.data.media.news.RssDataProvider;
import ag.sportradar.android.livescore.data.media.news.RssItem;
import ag.sportradar.android.livescore.matchlist.fragments.containers.MainContentFragment;
import ag.sportradar.android.livescore.media.NewsDetailsNativeActivity;
import ag.sportradar.android.livescore.media.NewsDetailsWebActivity;
import ag.sportradar.android.livescore.media.adapters.RssAdapter;
import ag.sportradar.android.livescore.views.recyclerview.OnListItemClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import java.util.List;

public class RssFragment extends MediaFragment implements OnRssReceivedListener,
        MainContentFragment {

    private RssAdapter adapter = new RssAdapter();
    private RssDataProvider newsDataProvider;

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The click listener is reattached on every getAdapter call, and it reads newsDataProvider
        // when an item is tapped, not when the listener is set.
        adapter.setListItemClickListener(new OnListItemClickListener<RssItem>() {
            @Override
            public void onListItemClick(RssItem data, View view, int position) {

                Intent intent = null;
                // Native mode passes the article fields for NewsDetailsNativeActivity to read. No
                // link or share flag is passed, so the native reader's share button stays hidden.
                if (newsDataProvider.getViewType() == RssDataProvider.RssItemViewType.NATIVE) {
                    intent = new Intent(getActivity(), NewsDetailsNativeActivity.class);
                    intent.putExtra("sr_args_news_item_title", data.getTitle());
                    intent.putExtra("sr_args_news_item_content", data.getContent());
                    intent.putExtra("sr_args_news_item_date", data.getPublishDate());
                    intent.putExtra("sr_args_news_item_description", data.getDescription());
                    intent.putExtra("sr_args_news_item_image", data.getThumbnailUrl());
                } else if (data.getLink() != null && !data.getLink().equals("")) {
                    intent = new Intent(getActivity(), NewsDetailsWebActivity.class);
                    intent.putExtra("sr_args_news_item_title", data.getTitle());
                    intent.putExtra("sr_args_news_item_link", data.getLink());
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        return adapter;
    }

    @Override
    protected void requestData() {
        // Without a provider nothing can load, so the empty panel is shown at once.
        if (newsDataProvider != null) {
            changeState(PanelState.LOADING);
            newsDataProvider.getRssItems(this, MAX_ITEMS);
        } else {
            changeState(PanelState.EMPTY);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Crashlytics.getInstance() != null) {
            Crashlytics.setString("current_screen", "news_fragment");
        }
        newsDataProvider = livescore.getNewsDataProvider();
    }

    @Override
    public void onRssReceived(List<RssItem> news) {
        // An empty result is handled like a failure, with false because it is not a connection
        // error.
        if (news == null || news.size() < 1) {
            onRssFailed(false);
        } else {
            adapter.setData(news);
            changeState(PanelState.READY);
        }
    }

    @Override
    public void onRssFailed(boolean isConnectionError) {
        changeState(PanelState.EMPTY);
    }
}
