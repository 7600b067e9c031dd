/*
 * Video list screen. requestData fetches the provider from the application on each call, shows
 * loading and asks for up to MAX_ITEMS videos. A non-empty result fills the adapter and shows the
 * list; anything else shows the empty panel. Tapping a video opens YouTubeActivity when the item
 * has a video id, and otherwise hands its URL to any app that can view it.
 */
package ag.sportradar.android.livescore.media.fragments;

import ag.sportradar.android.livescore.data.media.video.IVideosDataProvider;
import ag.sportradar.android.livescore.data.media.video.OnVideosReceivedListener;
import ag.sportradar.android.livescore.data.media.video.VideoItem;
import ag.sportradar.android.livescore.media.YouTubeActivity;
import ag.sportradar.android.livescore.media.adapters.VideosAdapter;
import ag.sportradar.android.livescore.views.recyclerview.OnListItemClickListener;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import java.util.List;

public class VideosFragment extends MediaFragment implements OnVideosReceivedListener {

    private VideosAdapter adapter = new VideosAdapter();

    @Override
    protected RecyclerView.Adapter getAdapter() {
        adapter.setListItemClickListener(new OnListItemClickListener<VideoItem>() {
            @Override
            public void onListItemClick(VideoItem item, View view, int position) {

                Intent intent;

                // With no video id the item is played from its URL, which must then be non-null
                // because endsWith is called on it.
                if (TextUtils.isEmpty(item.getVideoId())) {
                    String url = item.getVideoUrl();
                    // A URL ending in .mp4 is sent with the video/mp4 type so video players are
                    // offered; for example, a URL ending "clip.mp4" gets that type. Any other URL
                    // is opened by its data alone.
                    if (url.endsWith(".mp4")) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setDataAndType(Uri.parse(url), "video/mp4");
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                    }
                } else {
                    intent = new Intent(getActivity(), YouTubeActivity.class);
                    intent.putExtra("sr_args_you_tube_video_id", item.getVideoId());
                }

                startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    protected void requestData() {
        IVideosDataProvider videosProvider = livescore.getVideoDataProvider();
        if (videosProvider != null) {
            changeState(PanelState.LOADING);
            videosProvider.getVideos(this, MAX_ITEMS);
        } else {
            changeState(PanelState.EMPTY);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Crashlytics.getInstance() != null) {
            Crashlytics.setString("current_screen", "videos_fragment");
        }
    }

    @Override
    public void onVideosReceived(List<VideoItem> videos) {
        // Null and an empty list both take the failure path and show the empty panel.
        if (videos == null || videos.size() < 1) {
            onVideosFailed();
        } else {
            adapter.setData(videos);
            changeState(PanelState.READY);
        }
    }

    @Override
    public void onVideosFailed() {
        changeState(PanelState.EMPTY);
    }
}
