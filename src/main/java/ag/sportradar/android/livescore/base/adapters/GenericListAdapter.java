/*
 * RecyclerView adapter over its own list of items. Each item reports a view type, RecyclerView
 * hands that type back when it needs a holder, the supplied factory builds the holder, and the
 * holder fills itself from the item at its position. Clicks resolve to the item at that position
 * and go to an optional listener.
 */
package ag.sportradar.android.livescore.base.adapters;

import ag.sportradar.android.livescore.base.adapters.items.BaseGenericListItem;
import ag.sportradar.android.livescore.base.adapters.items.GenericViewItem;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewAdapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class fro rendering a simplest possible list.
 * <p/>
 * You need to pass in a {@link BaseGenericListItem} for your data and {@link GenericViewItem} to render it.
 *
 * @param <TData> Data for list item.
 * @param <TView> Needs to extend {@link GenericViewItem}
 */
public class GenericListAdapter<TData extends BaseGenericListItem, TView extends GenericViewItem<TData>>
        extends BaseRecyclerViewAdapter<TView>
{

    /**
     * Builds the holder for a given view type; the type is whatever the item returned from
     * getViewType.
     */
    public interface GenericListViewFactory<TView extends GenericViewItem>
    {
        TView createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType);
    }

    public interface GenericListClickListener<TData>
    {
        void onGenericItemClicked(TData data);
    }


    private GenericListViewFactory<TView> viewFactory;
    private GenericListClickListener<TData> clickListener;
    private List<TData> items;


    public GenericListAdapter(@NonNull GenericListViewFactory<TView> viewFactory)
    {
        super();
        this.items = new ArrayList<>();
        this.viewFactory = viewFactory;
    }


    public void setClickListener(GenericListClickListener<TData> clickListener)
    {
        this.clickListener = clickListener;
    }


    /**
     * Replaces the adapter's own list in place instead of keeping the caller's list, so later
     * changes to that list don't reach the adapter until setItems runs again; a null argument
     * throws after the old contents are already cleared.
     */
    public void setItems(List<TData> items)
    {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override public int getItemCount()
    {
        return items.size();
    }


    @Override public TView onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return viewFactory.createViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    @Override
    public void doBindViewHolder(TView holder, int position)
    {
        holder.populateView(items.get(position));
    }


    @Override public int getItemViewType(int position)
    {
        return items.get(position).getViewType();
    }


    @Override public void onItemClick(View view, int position)
    {
        // Clicks are ignored when no listener was set.
        if (clickListener != null)
        {
            clickListener.onGenericItemClicked(items.get(position));
        }
    }
}
