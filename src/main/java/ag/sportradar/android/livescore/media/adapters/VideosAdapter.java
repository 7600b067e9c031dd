/*
 * Adapter for a video list that mixes video rows with loading rows: a null entry becomes a loading
 * row and anything else a VideoViewItem. Each holder receives its item, possibly null, in
 * populateView.
 */
package ag.sportradar.android.livescore.media.adapters;

import ag.sportradar.android.livescore.data.media.video.VideoItem;
import ag.sportradar.android.livescore.media.items.LoadingViewItem;
import ag.sportradar.android.livescore.media.items.MediaViewItem;
import ag.sportradar.android.livescore.media.items.VideoViewItem;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewItemsAdapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class VideosAdapter extends BaseRecyclerViewItemsAdapter<MediaViewItem, VideoItem> {

    private final int VIDEO_ITEM = 0;
    private final int LOADING_ITEM = 1;

    @Override
    public MediaViewItem onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return viewType == LOADING_ITEM ? LoadingViewItem.create(inflater, parent) : VideoViewItem
                .create(inflater, parent);
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with onCreateViewHolder, which inflates a loading row only for LOADING_ITEM.
        // For example, a null at position 5 yields type 1 and a LoadingViewItem.
        return getItem(position) == null ? LOADING_ITEM : VIDEO_ITEM;
    }

    @Override
    public void doBindViewHolder(MediaViewItem holder, int position) {
        holder.populateView(getItem(position));
    }
}
