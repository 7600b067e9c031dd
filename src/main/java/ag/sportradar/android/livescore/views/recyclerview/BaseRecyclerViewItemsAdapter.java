/*
 * Keeps its own list of items and changes it through the insert, remove and update methods,
 * sending the matching RecyclerView notification after each change. Clicks reach onItemClick from
 * the holder, which holds this adapter as its listener after bind. They are passed on, together
 * with the clicked item, to the OnListItemClickListener.
 */
package ag.sportradar.android.livescore.views.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the RecyclerView.Adapter which internally manages list of data items
 * and provides methods for updating them.
 */

public abstract class BaseRecyclerViewItemsAdapter<TViewHolder extends BaseRecyclerViewHolder, TData>
    extends RecyclerView.Adapter<TViewHolder>
implements OnItemClickListener {

    private OnListItemClickListener<TData> itemClickListener;
    private List<TData> items;

    public BaseRecyclerViewItemsAdapter() {
        items = new ArrayList<>();
    }

    public void setData(List<TData> data) {
        // A null list is ignored and the current items are kept; otherwise the contents are copied
        // in, so later changes to the passed list do not affect the adapter.
        if (data != null) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void insertItem(TData item, int position) {
        items.add(position, item);
        notifyItemRangeInserted(position, 1);
    }

    public void insertItems(List<TData> items, int position) {
        this.items.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    public void removeItem(TData data) {
        // indexOf and remove both match by equals, so only the first equal item is removed.
        int idx = items.indexOf(data);
        if (idx > -1) {
            items.remove(data);
            notifyItemRangeRemoved(idx, 1);
        }
    }

    public void removeItems(int length, int position) {
        // Removing from the highest index down keeps the lower indices valid; with length 3 and
        // position 2, indices 4, 3 and 2 are removed in that order.
        for (int i = position + length - 1; i >= position; --i) {
            items.remove(i);
        }
        notifyItemRangeRemoved(position, length);
    }

    public void updateItem(TData data, int position) {
        items.remove(position);
        items.add(position, data);
        // The 1 is passed as the change payload; the notification covers only this position.
        notifyItemChanged(position, 1);
    }

    public void setListItemClickListener(OnListItemClickListener<TData> clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (itemClickListener != null) {
            // position is the holder's adapter position, so it indexes the current items list.
            itemClickListener.onListItemClick(items.get(position), view, position);
        }
    }

    public abstract void doBindViewHolder(TViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TViewHolder holder, int position) {
        // Set item click listener on the viewholder
        holder.ensureClickHandler(this);

        doBindViewHolder(holder, position);
    }

    public TData getItem(int position) {
        return items.get(position);
    }
}
