/*
 * Builds one page of a tournament's match list from the matches the parent fragment returns for
 * this page's id. requestData copies the matches and sorts them by start. It then walks them in
 * order, opening a new header whenever the calendar day changes and counting each header's matches
 * and live matches, and hands the rows to the adapter. The page id and the grouping come from the
 * arguments in onCreate. The options menu appears only when the parent has a tournament, and
 * offers the live table, the top list and a switch between round and month grouping that the
 * parent carries out.
 */
package ag.sportradar.android.livescore.matchlist.fragments;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.config.Configuration;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.livescore.matchlist.items.DataItem;
import ag.sportradar.android.livescore.matchlist.items.DataItemGroup;
import ag.sportradar.android.livescore.matchlist.items.DataItemMatch;
import ag.sportradar.android.livescore.tournamentdetails.LivetableActivity;
import ag.sportradar.android.livescore.tournamentdetails.TopListActivity;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRTournamentBase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One page of a tournament's matches (a round or a month, chosen by the pager), grouped by day.
 * The matches come from the parent fragment; the options menu opens the tournament's tables and
 * top lists and switches the grouping.
 */
public class TournamentMatchListFragment extends MatchListFragment {

    /**
     * How a tournament's matches are split into pages.
     */
    public enum GroupBy {
        SPORT,
        COUNTRY,
        CATEGORY,
        ROUND,
        MONTH
    }

    /**
     * Implemented by the parent fragment that holds the matches of every page.
     */
    public interface TournamentMatchListFragmentDataProvider {

        List<SRMatchBase> getDataForFragmentWithID(int id);

        @NonNull
        SRTournamentBase getUniqueTournament();

        void onGroupChanged(GroupBy groupBy);
    }

    /**
     * Sorts ascending by start; every match needs a date.
     */
    private static final Comparator<SRMatchBase> MATCH_DATE_COMPARATOR = new Comparator<SRMatchBase>() {
        @Override
        public int compare(SRMatchBase lhs, SRMatchBase rhs) {
            return lhs.getMatchDate().compareTo(rhs.getMatchDate());
        }
    };

    /**
     * Gives long day titles in the configured locale. It is kept per instance because
     * SimpleDateFormat holds state between calls.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE, dd. MMMM yyyy",
            Configuration.getInstance().getLocale());

    private TournamentMatchListFragmentDataProvider dataProvider;
    /**
     * Stays -1 until read from the arguments. Without them, the parent is asked for page -1.
     */
    private int pageId = -1;
    /**
     * ROUND unless the arguments give another grouping.
     */
    private GroupBy groupBy = GroupBy.ROUND;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(getParentFragment() instanceof TournamentMatchListFragmentDataProvider)) {
            throw new ClassCastException("The parent fragment must implement TournamentMatchListFragmentDataProvider");
        }
        dataProvider = (TournamentMatchListFragmentDataProvider) getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The pager passes its page position under the tournament id key.
            pageId = getArguments().getInt("sr_args_tournamentid", -1);
            GroupBy argGroupBy = (GroupBy) getArguments().getSerializable("sr_args_tournament_group_by");
            if (argGroupBy != null) {
                groupBy = argGroupBy;
            }
        }
        // The adapter learns the grouping before any data is set.
        recyclerViewAdapter.setGroupBy(groupBy);
    }

    @Override
    public void onDetach() {
        dataProvider = null;
        super.onDetach();
    }

    @Override
    protected void requestData() {
        // Grouping runs synchronously, so the loading state is replaced by empty or ready before
        // this method returns.
        changeState(PanelState.LOADING);

        // Without a parent the item list is empty, and the page shows as empty.
        List<DataItem> items = groupByDay(dataProvider != null ? dataProvider.getDataForFragmentWithID(pageId) : null);
        recyclerViewAdapter.setAdapterDataAndCloseKeyboard(items, getActivity());

        changeState(items.isEmpty() ? PanelState.EMPTY : PanelState.READY);
    }

    /**
     * Sorts the matches by start and puts a header before the matches of each day.
     */
    private List<DataItem> groupByDay(List<SRMatchBase> pageMatches) {
        List<DataItem> items = new ArrayList<>();
        if (pageMatches == null) {
            return items;
        }

        // Sorts a copy so the parent's list keeps its own order.
        List<SRMatchBase> matches = new ArrayList<>(pageMatches);
        Collections.sort(matches, MATCH_DATE_COMPARATOR);

        DataItemGroup group = null;
        // Both calendars are reused across the loop; groupDay holds the day of the current header.
        Calendar groupDay = Calendar.getInstance();
        Calendar matchDay = Calendar.getInstance();
        for (SRMatchBase match : matches) {
            matchDay.setTime(match.getMatchDate());
            // A header starts for the first match and whenever the year or the day of the year
            // differs. For example, matches at 20:00 and 22:00 on one day share a header, and one
            // at 18:00 the next day opens another. Days are judged in the default time zone of
            // Calendar.getInstance.
            if (group == null || groupDay.get(Calendar.YEAR) != matchDay.get(Calendar.YEAR)
                    || groupDay.get(Calendar.DAY_OF_YEAR) != matchDay.get(Calendar.DAY_OF_YEAR)) {
                groupDay.setTime(match.getMatchDate());
                // The header's title is the formatted day, and the match's date is also passed in.
                group = new DataItemGroup(null, dayFormat.format(match.getMatchDate()), null, false, true, null,
                        false, match.getMatchDate());
                items.add(group);
            }
            // Counts grow as matches are added. For example, three matches on a day with one of
            // them live end with totalCount 3 and partialCount 1.
            group.totalCount++;
            if (match.isLiveMatch()) {
                group.partialCount++;
            }
            // Each row gets a view type chosen for its match.
            items.add(new DataItemMatch(match, Utils.getMatchViewType(match)));
        }
        return items;
    }

    // Options menu

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // All three entries need a tournament, so without one no entries are added.
        if (dataProvider == null || dataProvider.getUniqueTournament() == null) {
            return;
        }
        menu.add(Menu.NONE, R.id.menu_tournament_livetable, 0, R.string.options_menu_livetable);
        menu.add(Menu.NONE, R.id.menu_tournament_toplist, 1, R.string.options_menu_toplist);
        // The third entry names the grouping it switches to: month grouping offers round, and any
        // other grouping offers month.
        menu.add(Menu.NONE, R.id.menu_tournament_group_by, 2, groupBy == GroupBy.MONTH
                ? R.string.options_menu_group_by_round : R.string.options_menu_group_by_month);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SRTournamentBase tournament = dataProvider != null ? dataProvider.getUniqueTournament() : null;
        if (tournament == null) {
            return super.onOptionsItemSelected(item);
        }
        // The app gets the first chance to handle any entry.
        if (livescore.getMatchListOptionsMenuProvider().itemClicked(getActivity(), item, tournament)) {
            return true;
        }

        // Falls back to the tournament id when the unique id is 0 or less.
        int uniqueTournamentId = tournament.getUniqeTournamentId() > 0 ? tournament.getUniqeTournamentId()
                : tournament.getTournamentId();
        if (item.getItemId() == R.id.menu_tournament_livetable) {
            Intent livetable = new Intent(getActivity(), LivetableActivity.class);
            livetable.putExtra("sr_args_unique_tournamentid", uniqueTournamentId);
            startActivity(livetable);
            return true;
        } else if (item.getItemId() == R.id.menu_tournament_toplist) {
            Intent topList = new Intent(getActivity(), TopListActivity.class);
            topList.putExtra("sr_args_unique_tournamentid", uniqueTournamentId);
            startActivity(topList);
            return true;
        } else if (item.getItemId() == R.id.menu_tournament_group_by) {
            // Only the parent is told. MONTH toggles to ROUND, and every other grouping toggles to
            // MONTH.
            dataProvider.onGroupChanged(groupBy == GroupBy.MONTH ? GroupBy.ROUND : GroupBy.MONTH);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
