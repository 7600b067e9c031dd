/*
 * Abstract recycler view holder bound to one DataItem subtype. populateView binds the data, and
 * setup and cleanup start and stop per-row work; in the group row, setup depends on state that
 * populateView stores.
 */
package ag.sportradar.android.livescore.matchlist.items;

import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewHolder;

import android.view.View;

public abstract class ListItemBase<TDataItem extends DataItem> extends BaseRecyclerViewHolder {

    public abstract void setup();

    public abstract void cleanup();

    public ListItemBase(View itemView) {
        super(itemView);
    }

    public abstract void populateView(final TDataItem itemData);
}
