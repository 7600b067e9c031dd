package ag.sportradar.android.livescore.menu.interfaces;

import ag.sportradar.android.livescore.menu.items.MenuItem;

import java.util.List;

/***
 * Supplies the data displayed in the menu
 *
 */
public interface MenuDataProvider {

    /**
     * Both providers return 0 where they have no icon, and null where they have no title.
     */
    int getTitleIcon();

    String getTitle();

    int getHeaderIcon();

    int getHeaderIconLarge();

    String getAppVersion();

    int getLiveIcon();

    int getHeaderColor();

    /***
     * Obtains top level menu items and passes them to the listener
     *
     * @param onMenuDataChangeListener
     */
    void loadFirstLevelMenuItems(OnMenuDataChangeListener onMenuDataChangeListener);

    /***
     * Obtains menu items on second menu level according to firstLevelItem
     * @param firstLevelItem
     */
    void loadSecondLevelMenuItems(MenuItem firstLevelItem, OnMenuDataChangeListener onMenuDataChangeListener);

    /***
     * Obtains third level menu items according to the given group item
     * @param menuItem
     * @return
     */
    List<MenuItem> getMenuItemsForGroup(MenuItem menuItem);

    /***
     * Releases resources held by the provider
     */
    void cleanup();

    /**
     * The sports provider returns true and the tournament provider returns false.
     */
    boolean loadMatchList();
}
