/*
 * Shows a vertical list of news items from the feed URL passed in the fragment arguments, loading
 * them through the app's news data provider with this panel as the listener. requestData switches
 * to LOADING and hands the URL and a 30-item cap to the provider. onRssReceived fills the adapter
 * and goes READY, while a null or empty result and every failure both end in EMPTY. Tapping an
 * item opens a native details screen when the item has no link, and a web details screen
 * otherwise.
 */
package ag.sportradar.android.livescore.teamdetails.panels;

import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.base.adapters.GenericItemDecoration;
import ag.sportradar.android.livescore.data.media.news.OnRssReceivedListener;
import ag.sportradar.android.livescore.data.media.news.RssDataProvider;
import ag.sportradar.android.livescore.data.media.news.RssItem;
import ag.sportradar.android.livescore.media.NewsDetailsNativeActivity;
import ag.sportradar.android.livescore.media.NewsDetailsWebActivity;
import ag.sportradar.android.livescore.media.adapters.RssAdapter;
import ag.sportradar.android.livescore.views.SREmptyView;
import ag.sportradar.android.livescore.views.recyclerview.OnListItemClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;

import java.util.List;

public class RssPanel extends BaseFragment implements OnRssReceivedListener {
	/**
	 * Upper bound on the number of items requested from the provider per load.
	 */
	protected static final int MAX_ITEMS = 30;

	private String url;
	private RssAdapter adapter = new RssAdapter();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Crashlytics.getInstance() != null) {
			Crashlytics.setString("current_screen", "team_details_news");
		}
		// Read once on create, so getArguments() must be non-null here; a missing key leaves url
		// null and it is passed to the provider unchanged.
		url = getArguments().getString("sr_args_url");
	}

	@Override
	protected void inflateView(LayoutInflater layoutInflater, LinearLayout content) {
		adapter.setListItemClickListener(new OnListItemClickListener<RssItem>() {
			@Override
			public void onListItemClick(RssItem item, View view, int position) {
				Intent newsDetails;
				// An item with a null or empty link has no page to open, so its content, date,
				// description and thumbnail go to the native screen; otherwise only the title and
				// link go to the web screen.
				if (item.getLink() == null || item.getLink().equals("")) {
					newsDetails = new Intent(getActivity(), NewsDetailsNativeActivity.class);

					newsDetails.putExtra("sr_args_news_item_title", item.getTitle());
					newsDetails.putExtra("sr_args_news_item_content", item.getContent());
					newsDetails.putExtra("sr_args_news_item_date", item.getPublishDate());
					newsDetails.putExtra("sr_args_news_item_description", item.getDescription());
					newsDetails.putExtra("sr_args_news_item_image", item.getThumbnailUrl());
				} else {
					newsDetails = new Intent(getActivity(), NewsDetailsWebActivity.class);

					newsDetails.putExtra("sr_args_news_item_title", item.getTitle());
					newsDetails.putExtra("sr_args_news_item_link", item.getLink());
				}
				startActivity(newsDetails);
			}
		});

		RecyclerView recyclerView = new RecyclerView(getContext());
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new GenericItemDecoration(getContext()));

		content.addView(recyclerView);
	}

	@Override
	protected void requestData() {
		RssDataProvider newsDataProvider = livescore.getNewsDataProvider();
		// Without a provider there is nothing to load, so the panel goes straight to EMPTY instead
		// of LOADING.
		if (newsDataProvider != null) {
			changeState(PanelState.LOADING);

			// The URL is set on the provider just before the request so the fetch uses this
			// panel's feed; the order of these two calls matters.
			newsDataProvider.setUrl(url);
			newsDataProvider.getRssItems(this, MAX_ITEMS);
		} else {
			changeState(PanelState.EMPTY);
		}
	}

	@Override
	protected void populateEmptyView(SREmptyView emptyView) { }

	@Override
	protected void cleanup() {
	}

	@Override
	public void onRssReceived(List<RssItem> news) {
		// A null or empty list is handled as a failure with the network flag false, so the panel
		// shows the empty view rather than an empty list.
		if (news == null || news.size() < 1) {
			onRssFailed(false);
		} else {
			adapter.setData(news);
			changeState(PanelState.READY);
		}
	}

	@Override
	public void onRssFailed(boolean networkUnavailable) {
		// The networkUnavailable flag is ignored, so every failure shows the same empty state.
		changeState(PanelState.EMPTY);
	}
}
