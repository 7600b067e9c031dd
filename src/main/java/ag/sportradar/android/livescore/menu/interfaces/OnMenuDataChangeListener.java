package ag.sportradar.android.livescore.menu.interfaces;

import ag.sportradar.android.livescore.menu.items.MenuItem;

import java.util.List;

/**
 * Listener which should be called from menu data providers when menu data are ready to be displayed
 */
public interface OnMenuDataChangeListener {
    /**
     * Providers may pass a list they reuse and clear on a later load, so copy it if it must stay
     * unchanged.
     */
    public void onMenuDataReady(List<MenuItem> items);
}
