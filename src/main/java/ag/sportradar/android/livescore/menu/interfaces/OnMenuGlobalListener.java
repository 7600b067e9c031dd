/*
 * Callbacks for menu-wide events: header or version taps and the selection of an item.
 */
package ag.sportradar.android.livescore.menu.interfaces;

import ag.sportradar.android.livescore.menu.items.MenuItem;

/**
 * Menu global events listener
 */
public interface OnMenuGlobalListener {
    void onMenuHeaderClicked();
    void onMenuVersionClicked();
    void onMenuItemSelected(final MenuItem menuItem);
}
