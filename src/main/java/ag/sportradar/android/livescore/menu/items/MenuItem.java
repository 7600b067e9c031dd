/*
 * Generic menu entry used by the data providers. It holds a title, optional subtitle and extra
 * texts, an icon given as a resource id, asset name or URL, a payload of type T, a view type and a
 * data type, and flags for default selection, expansion, favorite and live state. Providers fill
 * it through setters, and listeners receive it. An attached OnMenuItemClickListener lets an item
 * produce its own BaseFragment on click, and clone makes a partial shallow copy.
 */
package ag.sportradar.android.livescore.menu.items;

import ag.sportradar.android.livescore.base.BaseFragment;

import android.app.Activity;

/***
 * Common class for menu item which holds menu entity data and view representation details
 *
 */
public class MenuItem<T> {
    /**
     * Resource id meaning no icon; new items start with it, and the providers' unused icon getters
     * return the same 0.
     */
    public static final int INVALID_ICON = 0;

    private String title;
    private String subtitle;
    private int icon = INVALID_ICON;
    private String iconAssetName;
    private String iconUrl;
    /**
     * Payload of the generic type; the providers store an SRSport or SRTournamentBase here. The
     * reference is shared rather than copied, including by clone.
     */
    private T data;
    private ViewType viewType = ViewType.ITEM;
    private DataType dataType = DataType.NONE;
    /**
     * Set by providers to mark the item to choose first, e.g. the soccer sport or the
     * general-matches entry.
     */
    private boolean selectedByDefault;
    private boolean expanded;
    private boolean favorite;
    private String extraText1, extraText2;
    private Object tag;
    private boolean live;
    private OnMenuItemClickListener clickListener;
    /**
     * Starts true, unlike the other flags, which start false.
     */
    private boolean setSubtitle = true;

    public MenuItem(String title) {
        this.title = title;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIconAssetName(final String iconAssetName) {
        this.iconAssetName = iconAssetName;
    }

    public void setIconUrl(final String url) {
        this.iconUrl = url;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public void setSelectedByDefault(boolean selectedByDefault) {
        this.selectedByDefault = selectedByDefault;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setExtraText1(String extraText) {
        this.extraText1 = extraText;
    }

    public void setExtraText2(final String extraText2) {
        this.extraText2 = extraText2;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setClickListener(final OnMenuItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSetSubtitle(boolean setSubtitle) {
        this.setSubtitle = setSubtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIcon() {
        return icon;
    }

    public String getIconAssetName() {
        return iconAssetName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public T getData() {
        return data;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public DataType getDataType() {
        return dataType;
    }

    public boolean isSelectedByDefault() {
        return selectedByDefault;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getExtraText1() {
        return extraText1;
    }

    public String getExtraText2() {
        return extraText2;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isLive() {
        return live;
    }

    public OnMenuItemClickListener getClickListener() {
        return clickListener;
    }

    public boolean isSetSubtitle() {
        return setSubtitle;
    }



    public enum ViewType {
        TEXT,
        FAVORITE_TOURNAMENT,
        GROUP,
        ITEM,
        TOURNAMENT,
        TOURNAMENT_NO_FAVORITES,
        SECTION,
        LIVETABLE_ITEM,
        CUSTOM,
        TOURNAMENT_NO_COUNTER
    }

    public enum DataType {
        NONE,
        MATCHES,
        TOURNAMENT,
        NEWS,
        VIDEOS,
        WEB_VIEW,
        TEAM,
        GROUP,
        CUSTOM
    }

    /***
     * Event listener for menu item to execute custom on click action
     */
    public interface OnMenuItemClickListener {
        /**
         * Builds the fragment to show for this item, given the item and the current Activity.
         */
        BaseFragment handleClick(MenuItem menuItem, Activity context);
    }

    /**
     * Overrides Object.clone without calling super, so no Cloneable check applies. It copies the
     * view type, data type, data reference, texts, resource icon, icon asset name and the
     * selection, expansion and favorite flags. iconUrl, tag, live, clickListener and setSubtitle
     * are not copied and keep their defaults: null, false, or true for setSubtitle.
     */
    @Override
    public MenuItem<T> clone() {
        MenuItem<T> item = new MenuItem<>(title);
        item.viewType = viewType;
        item.dataType = dataType;
        item.data = data;
        item.title = title;
        item.subtitle = subtitle;
        item.extraText1 = extraText1;
        item.extraText2 = extraText2;
        item.icon = icon;
        item.iconAssetName = iconAssetName;
        item.selectedByDefault = selectedByDefault;
        item.expanded = expanded;
        item.favorite = favorite;
        return item;
    }
}
