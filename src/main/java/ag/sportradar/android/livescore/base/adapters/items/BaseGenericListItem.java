package ag.sportradar.android.livescore.base.adapters.items;

/**
 * Wrapper for the data used in {@link GenericViewItem}
 *
 * @param <T> Data for this list item
 */
public abstract class BaseGenericListItem<T>
{
    private T data;
    /**
     * Defaults to 0, so items that never call setViewType share one view type.
     */
    protected int viewType = 0;


    public BaseGenericListItem(T data)
    {
        this.data = data;
    }


    public void setViewType(int viewType)
    {
        this.viewType = viewType;
    }


    public T getData()
    {
        return data;
    }


    public int getViewType()
    {
        return viewType;
    }
}
