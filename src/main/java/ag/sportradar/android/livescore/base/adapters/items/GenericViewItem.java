package ag.sportradar.android.livescore.base.adapters.items;

import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewHolder;

import android.view.View;

/**
 * Base class for rendering items read from provided {@link BaseGenericListItem}
 *
 * @param <TItem> Needs to extend {@link BaseGenericListItem}, declares data to be rendered.
 */
public abstract class GenericViewItem<TItem extends BaseGenericListItem>
        extends BaseRecyclerViewHolder
{
    /**
     * Initializes the UI
     *
     * @param view View to render
     */
    protected abstract void initUI(View view);


    /**
     * Populates the {@link #itemView} with data from provided item.
     *
     * @param item to populate the view with.
     */
    public abstract void populateView(TItem item);


    /**
     * Subclasses get initUI during this constructor, before their own fields are initialized, so
     * initUI must not rely on them.
     */
    public GenericViewItem(View view)
    {
        super(view);
        initUI(view);
    }
}
