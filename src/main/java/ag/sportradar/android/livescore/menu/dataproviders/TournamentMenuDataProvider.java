/*
 * Menu provider for an app scoped to one tournament. The first level is always empty, and the
 * second level holds one general-matches item typed TOURNAMENT that carries the tournament field.
 * Results go to the listener synchronously, and loadMatchList returns false here where the sports
 * provider returns true.
 */
package ag.sportradar.android.livescore.menu.dataproviders;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.SRLivescore;
import ag.sportradar.android.livescore.menu.interfaces.MenuDataProvider;
import ag.sportradar.android.livescore.menu.interfaces.OnMenuDataChangeListener;
import ag.sportradar.android.livescore.menu.items.MenuItem;
import ag.sportradar.sdk.models.SRTournamentBase;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/***
 * Data provider for app in scope of a single tournament
 *
 */
public class TournamentMenuDataProvider implements MenuDataProvider {

    protected SRLivescore app;
    /**
     * Not assigned anywhere in this class; until code with access sets it,
     * loadSecondLevelMenuItems delivers an empty list.
     */
    protected SRTournamentBase tournament;
    private List<MenuItem> menuItems = new ArrayList<>();

    public TournamentMenuDataProvider(@NonNull final SRLivescore application) {
        this.app = application;
    }

    @Override
    public int getTitleIcon() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getHeaderIcon() {
        return R.drawable.ico_app;
    }

    @Override
    public int getHeaderIconLarge() {
        return 0;
    }

    @Override
    public int getLiveIcon() {
        return 0;
    }

    @Override
    public String getAppVersion() {
        return app.getVersion();
    }

    @Override
    public int getHeaderColor() {
        return 0;
    }

    @Override
    public void loadFirstLevelMenuItems(OnMenuDataChangeListener listener) {
        // A new empty list on each call, so no first-level items are ever offered.
        listener.onMenuDataReady(new ArrayList<MenuItem>());
    }

    @Override
    public void loadSecondLevelMenuItems(MenuItem firstLevelItem, OnMenuDataChangeListener listener) {
        // Reused list, cleared before refilling; the same instance goes to the listener on every
        // call, so a list delivered earlier changes when this runs again.
        menuItems.clear();

        if (tournament != null) {
            MenuItem matches = new MenuItem(app.getResources().getString(R.string.general_matches));
            matches.setDataType(MenuItem.DataType.TOURNAMENT);
            matches.setData(tournament);
            matches.setIcon(R.drawable.ico_calendar);
            matches.setSelectedByDefault(true);
            menuItems.add(matches);
        }

        listener.onMenuDataReady(menuItems);
    }

    @Override
    public List<MenuItem> getMenuItemsForGroup(MenuItem menuItem) {
        return new ArrayList<>();
    }

    @Override
    public void cleanup() {

    }

    @Override
    public boolean loadMatchList() {
        return false;
    }
}
