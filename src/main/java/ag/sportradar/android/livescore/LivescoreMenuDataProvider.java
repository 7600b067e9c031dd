package ag.sportradar.android.livescore;

import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.base.SRLivescore;
import ag.sportradar.android.livescore.menu.dataproviders.SportsMenuDataProvider;
import ag.sportradar.android.livescore.menu.interfaces.OnMenuDataChangeListener;
import ag.sportradar.android.livescore.menu.items.MenuItem;
import ag.sportradar.android.livescore.teams.TeamsFragment;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.models.SRTournamentStructure;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side menu: after the selected sport's matches it offers the teams of the sport's
 * tournaments, and news and videos when the app has their feeds.
 */
public class LivescoreMenuDataProvider extends SportsMenuDataProvider {

    public LivescoreMenuDataProvider(@NonNull SRLivescore application) {
        super(application);
    }

    @Override
    public void loadSecondLevelMenuItems(final MenuItem firstLevelItem, final OnMenuDataChangeListener listener) {
        super.loadSecondLevelMenuItems(firstLevelItem, new OnMenuDataChangeListener() {
            @Override
            public void onMenuDataReady(List<MenuItem> items) {
                MenuItem teams = firstLevelItem.getData() instanceof SRSport
                        ? createTeamsItem((SRSport) firstLevelItem.getData()) : null;
                if (teams != null) {
                    items.add(teams);
                }
                if (app.getNewsDataProvider() != null) {
                    items.add(createItem(R.string.menu_news, MenuItem.DataType.NEWS, R.drawable.ico_news));
                }
                if (app.getVideoDataProvider() != null) {
                    items.add(createItem(R.string.menu_videos, MenuItem.DataType.VIDEOS, MenuItem.INVALID_ICON));
                }
                listener.onMenuDataReady(items);
            }
        });
    }

    private MenuItem createItem(int title, MenuItem.DataType dataType, int icon) {
        MenuItem item = new MenuItem(app.getResources().getString(title));
        item.setDataType(dataType);
        item.setIcon(icon);
        return item;
    }

    /**
     * The teams list of the sport's tournaments in the tournament structure; null when the sport
     * has none with teams (tennis tournaments list players, not teams).
     */
    private MenuItem createTeamsItem(final SRSport sport) {
        final ArrayList<Integer> tournamentIds = new ArrayList<>();
        SRTournamentStructure structure = app.getAppDataProvider().getTournamentStructure();
        if (structure != null) {
            for (SRCategory category : structure.listCategories(sport)) {
                for (SRTournamentBase<?> tournament : structure.listTournaments(category, false)) {
                    if (tournament instanceof SRTournament) {
                        tournamentIds.add(tournament.getTournamentId());
                    }
                }
            }
        }
        if (tournamentIds.isEmpty()) {
            return null;
        }

        MenuItem item = createItem(R.string.menu_teams, MenuItem.DataType.CUSTOM, MenuItem.INVALID_ICON);
        item.setClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public BaseFragment handleClick(MenuItem menuItem, Activity context) {
                Bundle args = new Bundle();
                args.putIntegerArrayList("sr_args_tournamentids", tournamentIds);
                args.putString("subtitle", sport.getName());
                TeamsFragment fragment = new TeamsFragment();
                fragment.setArguments(args);
                return fragment;
            }
        });
        return item;
    }
}
