/*
 * Builds a two-level menu for the standard app. The first level has one item per sport from the
 * app's data provider, built once and cached. Choosing a sport gives a second level with a single
 * general-matches item that carries the same SRSport. Both levels go to the
 * OnMenuDataChangeListener synchronously, inside the load call. The list fields are reused between
 * calls, so a listener receives the same list objects each time.
 */
package ag.sportradar.android.livescore.menu.dataproviders;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.SRLivescore;
import ag.sportradar.android.livescore.common.SportHelper;
import ag.sportradar.android.livescore.menu.interfaces.MenuDataProvider;
import ag.sportradar.android.livescore.menu.interfaces.OnMenuDataChangeListener;
import ag.sportradar.android.livescore.menu.items.MenuItem;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRSport;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/***
 * Menu data provider for sports listing in standard application
 * Main list of sports is displayed and a general matches item for the selected sport.
 *
 */
public class SportsMenuDataProvider implements MenuDataProvider {
    protected SRLivescore app;
    /**
     * Cache of sport items, filled only while it is empty: the sports list is read once, or read
     * again on the next call if it came back empty.
     */
    private List<MenuItem> firstLevel = new ArrayList<>();
    private List<MenuItem> generalItems = new ArrayList<>();

    public SportsMenuDataProvider(@NonNull final SRLivescore application) {
        this.app = application;
    }

    @Override
    public int getTitleIcon() {
        // Returns 0, the same value MenuItem uses as INVALID_ICON.
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getHeaderIcon() {
        return R.drawable.ico_menu;
    }

    @Override
    public int getHeaderIconLarge() {
        return 0;
    }

    @Override
    public String getAppVersion() {
        return app.getVersion();
    }

    @Override
    public int getLiveIcon() {
        return R.drawable.ico_live_indicator;
    }

    @Override
    public int getHeaderColor() {
        return 0;
    }

    @Override
    public void loadFirstLevelMenuItems(OnMenuDataChangeListener listener) {
        if (firstLevel.size() < 1) {
            //obtain sports list
            for (SRSport sport : app.getAppDataProvider().getSports()) {
                MenuItem item = new MenuItem(sport.getName());
                item.setIcon(SportHelper.getSportIcon(sport.getSportId()));
                // Preselects the item whose numeric sport id equals soccer's; every other sport
                // gets false.
                item.setSelectedByDefault(sport.getSportId().getSportId() == SRConstSports.SPORT_SOCCER.getSportId());
                item.setData(sport);
                firstLevel.add(item);
            }
        }

        listener.onMenuDataReady(firstLevel);
    }

    @Override
    public void loadSecondLevelMenuItems(MenuItem firstLevelItem, OnMenuDataChangeListener listener) {
        // Cleared first so each call delivers only the item for the given sport; a first-level
        // item whose data is not an SRSport yields an empty list.
        generalItems.clear();

        if (firstLevelItem.getData() instanceof SRSport) {
            SRSport sport = (SRSport) firstLevelItem.getData();
            MenuItem generalMatches = new MenuItem(app.getResources().getString(R.string.general_matches));
            generalMatches.setDataType(MenuItem.DataType.MATCHES);
            generalMatches.setIcon(R.drawable.ico_calendar);
            generalMatches.setData(sport);
            generalMatches.setSelectedByDefault(true);
            generalItems.add(generalMatches);
        }

        listener.onMenuDataReady(generalItems);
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
        return true;
    }
}
