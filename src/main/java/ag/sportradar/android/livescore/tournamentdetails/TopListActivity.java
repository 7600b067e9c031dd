package ag.sportradar.android.livescore.tournamentdetails;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.TabActivity;
import ag.sportradar.android.livescore.tournamentdetails.adapters.TopListPagerAdapter;
import ag.sportradar.android.livescore.tournamentdetails.fragments.TopListFragment;
import ag.sportradar.android.livescore.tournamentdetails.items.TopListItem;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.enums.SRConstPlayerStat;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRPlayerTeamSeasonStats;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.propertychange.SRLoadableGroup;
import ag.sportradar.sdk.propertychange.SRTournamentProperties;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The toplist screen displays the toplist for goals, assists, cards, own-goals...
 * for the given tournament
 *
 */
public class TopListActivity extends TabActivity
        implements TopListFragment.TopListDataProvider,
        Callback<Enum[]>, TopListPagerAdapter.TopListsTabCreator {

    /**
     * This is returned by getTabType for loadables that have no tab. It maps to no stat and an
     * empty title.
     */
    private static final int UNKNOWN = -10;

    /* Note these types are used when creating the tabs */
    private static final int GOALS = 0;
    /**
     * These types are keys in data and identify the tabs. Only CARDS versus other values changes
     * the row view type.
     */
    private static final int ASSISTS = 10;
    private static final int CARDS = 20;
    private static final int OWN_GOALS = 30;

    private TopListPagerAdapter adapter;
    private SRTournament uniqueTournament;

    /**
     * The tab order here is independent of the load group's order: goals, assists, own goals, then
     * cards.
     */
    private List<SRTournamentProperties.TopStatsLoadable> tabsOrder = new ArrayList<>(Arrays.asList(
            SRTournamentProperties.TopStatsLoadable.SeasonTopGoals,
            SRTournamentProperties.TopStatsLoadable.SeasonTopAssists,
            SRTournamentProperties.TopStatsLoadable.SeasonTopOwnGoals,
            SRTournamentProperties.TopStatsLoadable.SeasonTopCards)
    );

    private SRLoadableGroup tournamentLoadingProperties = new SRLoadableGroup<>(
            SRTournamentProperties.TopStatsLoadable.SeasonTopGoals,
            SRTournamentProperties.TopStatsLoadable.SeasonTopAssists,
            SRTournamentProperties.TopStatsLoadable.SeasonTopOwnGoals,
            SRTournamentProperties.TopStatsLoadable.SeasonTopCards);

    /**
     * Handball loads every top-stat loadable, while other sports load only the four shown tabs.
     */
    private SRLoadableGroup tournamentLoadingPropertiesHandball = new SRLoadableGroup<>(
            SRTournamentProperties.TopStatsLoadable.values());

    // key of this map represents the type (one value from [GOALS, ASSISTS, CARDS, OWN_GOALS])
    private Map<Integer, List<TopListDataItem>> data = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Crashlytics.getInstance() != null) {
            Crashlytics.setString("current_screen", "top_lists");
        }

        // parse the arguments, get the tournament this screen populates
        int uniqueTournamentId = 0;
        if (getIntent() != null) {
            uniqueTournamentId = getIntent().getIntExtra("sr_args_unique_tournamentid", 0);
        } else {
            Log.e("SRLiveScore", "The activity TopListActivity was initialized without argument. Defaults were set!");
        }

        // get the tournament from app data provider
        uniqueTournament = livescore.getAppDataProvider().getTournamentStructure().getUniqueTournamentById(uniqueTournamentId);
        if (uniqueTournament == null) {
            changeState(State.EMPTY);
        } else {
            String title = uniqueTournament.getName();
            if (uniqueTournament.getCategory().getCountry() != null) {
                title = String.format("%1$s, %2$s", title, uniqueTournament.getCategory().getCountry().getCountryName());
            }
            titleText.setText(title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (uniqueTournament != null) {
            // show we are loading something
            changeState(State.LOADING);
            // as soon as rendering visible, load the necessary data needed
            uniqueTournament.loadProperties(this, uniqueTournament.getSportIdent() == SRConstSports.SPORT_HANDBALL ?
                    tournamentLoadingPropertiesHandball : tournamentLoadingProperties);

        } else {
            // did not receive the data on activity creation ==> error
            changeState(State.EMPTY);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (uniqueTournament != null) {
            // cancel all the loading tasks
            uniqueTournament.cancelLoading(this, tournamentLoadingPropertiesHandball);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // adapter is null if the data was never populated
        if (adapter != null) {
            // perform clean-up
            adapter.cleanup();
        }
    }

    // implementation of the TopListFragment.TopListDataProvider interface
    @Override
    public List<TopListDataItem> getTopListData(int category, int type) {
        // The category is ignored. The result is null when no data was built for the type.
        return data.get(type);
    }

    // Data is loaded, now populate the UI
    private void populateUI() {
        List<TopListTab> tabs = new ArrayList<>();
        TopListTab tab;
        List<TopListDataItem> items;
        for (SRTournamentProperties.TopStatsLoadable property : tabsOrder) {

            // create a new tab
            tab = new TopListTab();
            tab.type = getTabType(property);
            tab.title = getTabTitle(tab.type);
            tabs.add(tab);

            // get data for that tab
            items = new ArrayList<>();
            for (SRPlayerTeamSeasonStats stat : uniqueTournament.getTopStats(property)) {
                TopListDataItem item = new TopListDataItem();
                // Card rows use the cards layout and every other tab uses the plain top-list layout,
                // including goals and own goals.
                item.viewType = tab.type == CARDS ? TopListItem.VIEW_ITEM_TOPLIST_CARDS : TopListItem.VIEW_ITEM_TOPLIST;
                item.player = stat.getPlayer();
                if (stat.getTeamStats() != null && stat.getTeamStats().size() > 0) {
                    // When a player has stats for several teams, the last key of getTeamStats() is
                    // taken as the team. Which team that is depends on the map's iteration order.
                    item.team = (SRTeamBase) stat.getTeamStats().keySet().toArray()[stat.getTeamStats().size() - 1];
                }
                if (property == SRTournamentProperties.TopStatsLoadable.SeasonTopCards) {
                    // Cards fill values in the order yellow, yellow-red, red, and the cards view
                    // is expected to read them in that order.
                    item.values.add(stat.getTotalStatistics().getStat(SRConstPlayerStat.YELLOW_CARDS));
                    item.values.add(stat.getTotalStatistics().getStat(SRConstPlayerStat.YELLOW_RED_CARDS));
                    item.values.add(stat.getTotalStatistics().getStat(SRConstPlayerStat.RED_CARDS));
                } else {
                    // Non-card tabs use a single value from the stat that matches the tab type.
                    item.value = stat.getTotalStatistics().getStat(getStatType(tab.type));
                }
                items.add(item);
            }
            // Any data already stored for this tab type is replaced, so repeated loads do not pile
            // up.
            data.put(tab.type, items);
        }

        // now, create adapter and set it in the pager
        adapter = new TopListPagerAdapter(getSupportFragmentManager(), this);
        adapter.setTabs(tabs);
        viewPager.setAdapter(adapter);

        // setup the tab layout and insert custom views
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }

        // Done. UI populated
        changeState(State.READY);
    }

    /**
     * Get the stats type for given tab type of TopList tab
     *
     * @param type int indicating the Tab type of the TopList tab
     * @return the stats type for tab (from SRConstPlayerStat)
     */
    private SRConstPlayerStat getStatType(int type) {
        // Unmatched types, such as UNKNOWN, return null.
        SRConstPlayerStat stat = null;
        switch (type) {
            case GOALS:
                stat = SRConstPlayerStat.GOALS;
                break;
            case ASSISTS:
                stat = SRConstPlayerStat.ASSISTS;
                break;
            case CARDS:
                stat = SRConstPlayerStat.YELLOW_CARDS;
                break;
            case OWN_GOALS:
                stat = SRConstPlayerStat.OWN_GOALS;
                break;
        }
        return stat;
    }

    private int getTabType(SRTournamentProperties.TopStatsLoadable property) {
        int type;
        switch (property) {
            case SeasonTopGoals:
                type = GOALS;
                break;
            case SeasonTopOwnGoals:
                type = OWN_GOALS;
                break;
            case SeasonTopCards:
                type = CARDS;
                break;
            case SeasonTopAssists:
                type = ASSISTS;
                break;
            default:
                type = UNKNOWN;
        }
        return type;
    }

    /**
     * Get the title for a tab
     *
     * @param type int representing the type of the tab
     * @return string name of that tab
     */
    private String getTabTitle(int type) {
        String title;
        switch (type) {
            case GOALS:
                title = getResources().getString(R.string.player_info_goals);
                break;
            case ASSISTS:
                title = getResources().getString(R.string.player_info_assists);
                break;
            case CARDS:
                title = getResources().getString(R.string.player_info_cards);
                break;
            case OWN_GOALS:
                title = getResources().getString(R.string.player_info_own_goals);
                break;
            default:
                title = "";
        }
        return title;
    }

    // BACK  END DATA REPLIES

    @Override
    public void onSuccess(Enum[] enums) {
        // data loaded correctly
        populateUI();
    }

    @Override
    public void onError(Throwable t) {
        // error during data load. Show empty view
        changeState(State.EMPTY);
    }

    // implementation of TopListPagerAdapter.TopListsTabCreator interface
    @Override
    public View createTabView(String title) {
        // A null parent means layout params from the tab layout's root are not applied.
        View v = LayoutInflater.from(this).inflate(R.layout.view_tab, null, false);
        ((TextView) v.findViewById(R.id.txtTabText)).setText(title);
        return v;
    }
}
