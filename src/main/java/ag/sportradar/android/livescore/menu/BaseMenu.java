/*
 * Base fragment for side menus that counts matches per sport, category and tournament and copies
 * those counts onto menu items. onAttach takes the host activity as the menu listener and gets the
 * data provider from the application. onCreateView then opens a match list if the provider asks
 * for one, and that list reports back through the ISRMatchListCallback methods that subclasses
 * implement. Subclasses call calculateCounters and then updateMenuItemCounters. The match list is
 * destroyed in onDestroyView, and the provider is cleaned up in onDestroy.
 */
package ag.sportradar.android.livescore.menu;

import ag.sportradar.android.livescore.base.SRLivescore;
import ag.sportradar.android.livescore.menu.interfaces.MenuDataProvider;
import ag.sportradar.android.livescore.menu.interfaces.OnMenuGlobalListener;
import ag.sportradar.android.livescore.menu.items.MenuItem;
import ag.sportradar.sdk.SRMatchList;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.interfaces.ISRMatchListCallback;
import ag.sportradar.sdk.interfaces.ISRMatchListFilter;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournament;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseMenu extends Fragment implements ISRMatchListCallback {

    protected MenuDataProvider dataProvider;
    protected OnMenuGlobalListener listener;
    protected SRLivescore app;

    /**
     * Stays null unless the provider requests match loading, which is why onDestroyView checks it.
     */
    private SRMatchList matchList;

    /**
     * Each counter holds all matches as total and live matches as partial, keyed by sport
     * constant, category id or tournament id.
     */
    private Map<SRConstSports, MatchCounter> sportCounter = new HashMap<>();
    private Map<Integer, MatchCounter> categoryCounter = new HashMap<>();
    private Map<Integer, MatchCounter> tournamentCounter = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fragment's default returns null here, so subclasses inflate and return their own root
        // view.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (dataProvider.loadMatchList()) {
            // The filter accepts every match, so the counts cover everything the list delivers.
            matchList = new SRMatchList(this, new ISRMatchListFilter() {
                @Override
                public boolean filterMatch(SRMatchBase match) {
                    return true;
                }
            }, 0, 0);
        }

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        app = (SRLivescore) context.getApplicationContext();

        // The activity cast runs first; if it fails, the provider is never assigned and the
        // rethrown exception names the activity.
        try {
            listener = (OnMenuGlobalListener) getActivity();
            dataProvider = app.getMenuDataProvider();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OnMenuGlobalListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener = null;
        }
        if (dataProvider != null) {
            // The provider is cleaned up before it is dropped; this runs after onDestroyView has
            // already destroyed the match list.
            dataProvider.cleanup();
            dataProvider = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (matchList != null)
            matchList.destroy();
    }

    protected void calculateCounters(List<SRMatchBase> matches) {
        // Counters are rebuilt from scratch on every call. An empty list leaves all three maps
        // empty, so every menu item then gets blank count text and no live flag.
        sportCounter.clear();
        categoryCounter.clear();
        tournamentCounter.clear();

        if (!matches.isEmpty()) {
            for (SRMatchBase m : matches) {
                MatchCounter sc = sportCounter.get(m.getSportId());
                if (sc == null) {
                    sc = new MatchCounter();
                    sportCounter.put(m.getSportId(), sc);
                }
                sc.incrementTotal();

                MatchCounter cc = categoryCounter.get(m.getCategoryId());
                if (cc == null) {
                    cc = new MatchCounter();
                    categoryCounter.put(m.getCategoryId(), cc);
                }
                cc.incrementTotal();

                // Tennis is keyed by tournament id and other sports by unique tournament id;
                // updateMenuItemCounters makes the same choice for SRTournament items so the
                // lookups find these keys.
                int tournamentId = m.getSportId() == SRConstSports.SPORT_TENNIS ? m.getTournamentId() : m.getUniqueTournamentId();
                MatchCounter tc = tournamentCounter.get(tournamentId);
                if (tc == null) {
                    tc = new MatchCounter();
                    tournamentCounter.put(tournamentId, tc);
                }
                tc.incrementTotal();

                // A live match raises partial at all three levels. For example, two matches in one
                // tournament with one live give total 2 and partial 1 there, and the same
                // increments in its category and sport.
                if (m.isLiveMatch()) {
                    tc.incrementPartial();
                    cc.incrementPartial();
                    sc.incrementPartial();
                }
            }
        }
    }

    /**
     * First-level sport items only get a live flag, set when their sport has at least one live
     * match. Other items get live and total counts as text, blank when no counter exists.
     */
    protected void updateMenuItemCounters(List<MenuItem> firstLevelItems, List<MenuItem> menuItems) {

        if (firstLevelItems != null) {
            for (MenuItem item : firstLevelItems) {
                if (item.getData() instanceof SRSport) {
                    SRSport sport = (SRSport) item.getData();
                    MatchCounter counter = sportCounter.get(sport.getSportId());
                    item.setLive(counter == null ? false : counter.getPartial() > 0);
                }
            }
        }

        if (menuItems != null) {
            for (MenuItem item : menuItems) {

                MatchCounter counter = null;

                if (item.getData() instanceof SRSport) {
                    SRSport sport = (SRSport) item.getData();
                    counter = sportCounter.get(sport.getSportId());
                } else if (item.getData() instanceof SRCategory) {
                    SRCategory category = (SRCategory) item.getData();
                    counter = categoryCounter.get(category.getCategoryId());
                } else if (item.getData() instanceof SRTournament) {
                    SRTournament tournament = (SRTournament) item.getData();
                    int tournamentId = tournament.getSportId() == SRConstSports.SPORT_TENNIS.getSportId() ? tournament.getTournamentId() : tournament.getUniqeTournamentId();
                    counter = tournamentCounter.get(tournamentId);
                }

                item.setExtraText1(counter == null ? "" : "" + counter.getPartial());
                item.setExtraText2(counter == null ? "" : "" + counter.getTotal());
            }
        }
    }

    /**
     * Plain mutable tally; partial rises only alongside total, so it never exceeds it.
     */
    class MatchCounter {
        private int total = 0;
        private int partial = 0;

        public int getTotal() {
            return total;
        }

        public int getPartial() {
            return partial;
        }

        public void incrementTotal() {
            total++;
        }

        public void incrementPartial() {
            partial++;
        }
    }
}
