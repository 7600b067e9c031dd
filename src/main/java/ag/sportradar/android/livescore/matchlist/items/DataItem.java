/*
 * Generic holder that pairs a payload with an integer view type. Subclasses assign viewType in
 * their constructors after the super call.
 */
package ag.sportradar.android.livescore.matchlist.items;

public class DataItem<T> {

    public static final int VIEW_TYPE_GROUP = 1;
    public static final int VIEW_TYPE_MATCH = 2;
    public static final int VIEW_TYPE_MATCH_PERIODS = 3;
    public static final int VIEW_TYPE_MATCH_CRICKET = 4;
    public static final int VIEW_TYPE_TEXT = 5;
    public static final int VIEW_TYPE_BANNER = 6;
    private T data;
    /**
     * Items stay VIEW_TYPE_TEXT unless a subclass constructor overwrites this field.
     */
    protected int viewType = VIEW_TYPE_TEXT;

    public DataItem(T data) {
        this.setData(data);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
    public int getViewType(){return viewType;}
}
