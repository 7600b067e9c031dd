/*
 * Lists videos for the current match and opens the tapped one in YouTubeActivity. requestData asks
 * the livescore video data provider for the match's videos. The result fills items and the
 * adapter, and the panel is set to READY, or to EMPTY when the result is empty or fails. This
 * panel loads no SDK properties, so the generic callbacks do nothing.
 */
package ag.sportradar.android.livescore.matchdetails.panels;

import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.base.adapters.GenericItemDecoration;
import ag.sportradar.android.livescore.data.media.video.IVideosDataProvider;
import ag.sportradar.android.livescore.data.media.video.OnVideosReceivedListener;
import ag.sportradar.android.livescore.data.media.video.VideoItem;
import ag.sportradar.android.livescore.matchdetails.MatchPanel;
import ag.sportradar.android.livescore.media.YouTubeActivity;
import ag.sportradar.android.livescore.media.adapters.VideosAdapter;
import ag.sportradar.android.livescore.views.recyclerview.OnListItemClickListener;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.propertychange.SRLoadableGroup;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MatchYoutube extends MatchPanel {

    /**
     * Owned list passed to the adapter; each non-empty result replaces its contents.
     */
    private List<VideoItem> items = new ArrayList<>();
    private VideosAdapter adapter;

    public MatchYoutube() {
        adapter = new VideosAdapter();
    }

    // Generic callback
    @Override
    public void onSuccess(Enum[] enums) {

    }

    // Generic callback
    @Override
    public void onError(Throwable t) {

    }

    @Override
    protected SRLoadableGroup<? super SRMatchBase> getPropertiesToLoad() {
        // No SDK properties are loaded for this panel; its data comes only from the video
        // provider.
        return null;
    }

    @Override
    protected void inflateView(LayoutInflater layoutInflater, LinearLayout content) {
        adapter.setListItemClickListener(new OnListItemClickListener<VideoItem>() {
            @Override
            public void onListItemClick(VideoItem item, View view, int position) {
                Intent player = new Intent(getActivity(), YouTubeActivity.class);
                // The video id is passed under the extra key that YouTubeActivity reads.
                player.putExtra("sr_args_you_tube_video_id", item.getVideoId());

                startActivity(player);
            }
        });

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.addItemDecoration(new GenericItemDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        content.addView(recyclerView);
    }

    @Override
    protected void requestData() {
        // When the provider or the match is missing, no request is made and the panel stays
        // LOADING.
        changeState(BaseFragment.PanelState.LOADING);

        IVideosDataProvider videoDataProvider = livescore.getVideoDataProvider();
        if (videoDataProvider != null && match != null) {
            videoDataProvider.getMatchVideos(new OnVideosReceivedListener() {
                @Override
                public void onVideosReceived(List<VideoItem> videos) {
                    // A null or empty list is treated like a failure and shows EMPTY.
                    if (videos != null && videos.size() >= 1) {
                        items.clear();
                        items.addAll(videos);

                        adapter.setData(items);

                        changeState(BaseFragment.PanelState.READY);
                    } else {
                        changeState(BaseFragment.PanelState.EMPTY);
                    }
                }

                @Override
                public void onVideosFailed() {
                    changeState(BaseFragment.PanelState.EMPTY);
                }
            }, String.valueOf(match.getMatchId()), -1);

        }
    }

    @Override
    protected String getPanelName() {
        return "match_details_youtube";
    }


}
