/*
 * Adapter for a news list that mixes article rows with loading rows. A null entry at a position is
 * treated as a loading placeholder, and every other entry as an RssItem. getItemViewType picks the
 * row kind and onCreateViewHolder builds the matching holder. Binding hands the item, null
 * included, to the holder's populateView.
 */
package ag.sportradar.android.livescore.media.adapters;

import ag.sportradar.android.livescore.data.media.news.RssItem;
import ag.sportradar.android.livescore.media.items.LoadingViewItem;
import ag.sportradar.android.livescore.media.items.MediaViewItem;
import ag.sportradar.android.livescore.media.items.RssViewItem;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewItemsAdapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class RssAdapter extends BaseRecyclerViewItemsAdapter<MediaViewItem, RssItem> {

    /**
     * View type codes; getItemViewType and onCreateViewHolder compare against the same constants,
     * so the two must stay in step.
     */
    protected final int RSS_ITEM = 0;
    protected final int LOADING_ITEM = 1;

    public RssAdapter() {
        super();
    }

    @Override
    public MediaViewItem onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return (viewType == LOADING_ITEM) ? LoadingViewItem.create(inflater, parent) : RssViewItem
                .create(inflater, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? LOADING_ITEM : RSS_ITEM;
    }

    @Override
    public void doBindViewHolder(MediaViewItem holder, int position) {
        holder.populateView(getItem(position));
    }
}
