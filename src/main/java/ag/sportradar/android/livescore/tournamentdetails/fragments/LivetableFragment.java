/*
 * Shows the live table of one tournament whose id and sport id arrive as fragment arguments.
 * inflateView builds the header columns for the sport, creates the row adapter with the same
 * column list, registers branded colors and makes team taps open team details. requestData gets
 * the tournament from the host activity, which must implement LivetableFragmentDelegate, and asks
 * it to load its live-table property. The shared callback then renders rows or shows the empty
 * state, and cleanup cancels that load with the same callback and property. renderData uses the
 * adapter made in inflateView, so inflateView must have run first.
 */
package ag.sportradar.android.livescore.tournamentdetails.fragments;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.base.adapters.GenericItemDecoration;
import ag.sportradar.android.livescore.common.TranslationProvider;
import ag.sportradar.android.livescore.matchdetails.adapters.LivetableAdapter;
import ag.sportradar.android.livescore.teamdetails.TeamDetailsActivity;
import ag.sportradar.android.livescore.views.SREmptyView;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.enums.SRConstLiveTableItemType;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRLiveTableItem;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.propertychange.SRTournamentProperties;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import java.util.List;
import java.util.Map;

public class LivetableFragment extends BaseFragment {
    /**
     * Width 0 with weight 1 gives every header column an equal share of the row. The single
     * instance is reused for all columns.
     */
    private static final LinearLayout.LayoutParams COLUMN_LAYOUT_PARAMS = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);

    // Stored data
    ///////////////////////////////////////////////////////////////////////////

    private List<SRConstLiveTableItemType> columns;

    // Local and saved data
    ///////////////////////////////////////////////////////////////////////////
    private LivetableAdapter adapter;
    private int tournamentId;
    private int sportId;
    private SRTournament tournament;
    private LivetableFragmentDelegate dataProvider;

    /**
     * Kept in a field so cleanup can cancel the exact listener that loadProperties was given.
     */
    private Callback<Enum[]> tournamentPropertyLoadingListener = new Callback<Enum[]>() {
        @Override
        public void onSuccess(Enum[] data) {
            renderData();
        }

        @Override
        public void onError(Throwable error) {
            // Any load failure ends in the empty state, which populateEmptyView sets up as
            // connection-unavailable.
            changeState(PanelState.EMPTY);
        }
    };


    // Private helpers
    ///////////////////////////////////////////////////////////////////////////

    private void renderData() {
        // Reads the items that the LiveTable property load has filled in. A null or empty list
        // shows the empty state rather than a blank table.
        List<SRLiveTableItem> data = tournament.getLiveTableItems();
        if (data == null || data.size() < 1) {
            changeState(PanelState.EMPTY);
            return;
        }

        adapter.setItems(data);

        changeState(PanelState.READY);
    }

    private TextView createColumn(Context context) {
        // Inflated with no parent, so the weighted params are set by hand before the view is added
        // to the header row.
        View view = LayoutInflater.from(context).inflate(R.layout.match_details_livetable_column, null);
        TextView columnTextView = (TextView) view.findViewById(R.id.livetable_column);
        columnTextView.setLayoutParams(COLUMN_LAYOUT_PARAMS);
        return columnTextView;
    }


    // Base Fragment implementation
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void inflateView(LayoutInflater layoutInflater, LinearLayout content) {
        View container = layoutInflater.inflate(R.layout.match_details_livetable_container, content, true);

        // The same list is given to LivetableAdapter below, so header labels and row cells follow
        // one column order.
        columns = livescore.getMatchDetailsDataProvider().getLivetableItemTypesForSport(SRConstSports.parse(sportId));

        LinearLayout columnsContainer = (LinearLayout) container.findViewById(R.id.livetable_columns);
        TextView columnsTextView[] = new TextView[columns.size()];
        for (int i=0; i<columns.size(); i++ ) {
            columnsTextView[i] = createColumn(columnsContainer.getContext());
            SRConstLiveTableItemType liveTableItemType = columns.get(i);
            columnsTextView[i].setText(TranslationProvider.getInstance().getLivetableColumnName(liveTableItemType, getResources()));
            columnsContainer.addView(columnsTextView[i]);
        }

        adapter = new LivetableAdapter(getContext(), columns);

        // Every entry of the map returned for this tournament is passed to addBrandedColors, one
        // key with its list at a time, in the map's own key order.
        Map<Integer, List<Integer>> highlightedLivetableItems = livescore.getMatchDetailsDataProvider().getHighlightedLivetableItems(tournamentId);
        for (int positionColor : highlightedLivetableItems.keySet()) {
            adapter.addBrandedColors(positionColor, highlightedLivetableItems.get(positionColor));
        }

        adapter.setClickListener(new LivetableAdapter.LivetableListClickListener() {
            @Override
            public void onTeamClicked(SRTeamBase team) {
                Intent teamDetailsIntent = new Intent(getActivity(), TeamDetailsActivity.class);
                // Only the team uid is passed; TopListFragment uses the same extra key when it
                // opens a team.
                teamDetailsIntent.putExtra("sr_args_team_id", team.getTeamUid());
                startActivity(teamDetailsIntent);
            }
        });

        // With attachToRoot true, inflate returns content itself, so searching content finds the
        // same views as searching the inflated container.
        RecyclerView recyclerViewLivetableData = (RecyclerView) content.findViewById(R.id.livetable_row_data);
        recyclerViewLivetableData.addItemDecoration(new GenericItemDecoration(getContext()));

        recyclerViewLivetableData.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewLivetableData.setAdapter(adapter);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it need not
        // re-measure itself on each update.
        recyclerViewLivetableData.setHasFixedSize(true);
        recyclerViewLivetableData.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void requestData() {
        // Set the correct state
        changeState(PanelState.LOADING);

        tournament = dataProvider.getTournament(tournamentId);

        // we couldn't find requested tournament - show EMPTY result
        if (tournament == null) {
            changeState(PanelState.EMPTY);
            return;
        }

        // Only the LiveTable property is requested. Its outcome reaches
        // tournamentPropertyLoadingListener, which renders the rows or shows the empty state.
        tournament.loadProperties(tournamentPropertyLoadingListener, SRTournamentProperties.Trackable.LiveTable);
    }

    @Override
    protected void populateEmptyView(SREmptyView emptyView) {
        emptyView.setConnectionUnavailableMode();
        emptyView.setText(getResources().getString(R.string.emptyscreen_general_description));
    }

    @Override
    protected void cleanup() {
        // Drops the host reference; onAttach sets it again on the next attach.
        dataProvider = null;
        // tournament is null if requestData never ran or found nothing, and then there is no load
        // to cancel.
        if (tournament != null) {
            tournament.cancelLoading(tournamentPropertyLoadingListener, SRTournamentProperties.Trackable.LiveTable);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Make sure the LivetableFragment is hosted within an Activity that implements LivetableFragmentDelegate.
        if (!(getActivity() instanceof LivetableFragmentDelegate)) {
            // Thrown while attaching, so a wrong host fails at once and not at the first data
            // request.
            throw new ClassCastException("The parent activity of the TopListFragment must implement the TopListFragmentDelegate interface!");
        }

        dataProvider = (LivetableFragmentDelegate) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logging runs only when the crash reporter has an instance.
        if (Crashlytics.getInstance() != null) {
            Crashlytics.setString("current_screen", "live_table_fragment");
        }

        setHasOptionsMenu(true);

        // read arguments
        if (getArguments() != null) {
            // The defaults apply only when arguments exist but a key is missing. Without arguments
            // both fields keep Java's 0, so sportId is 0, not -1.
            tournamentId = getArguments().getInt("sr_args_tournamentid", 0);
            sportId = getArguments().getInt("sr_args_sportid", -1);
        } else {
            Log.e("SRLiveScore", "The fragment TopListFragment was initialized without arguments. Defaults were set!");
        }

        if (Crashlytics.getInstance() != null) {
            // Records the ids so a crash report shows which table was open.
            Crashlytics.log(String.format("tournament: %d, sport: %d", tournamentId, sportId));
        }
    }

    /***
     * Interface that should be implemented by the parent Activity in order to provide
     * the tournament whose live table is displayed in the LivetableFragment.
     */
    public interface LivetableFragmentDelegate {
        /**
         * Fetches the tournament with the given id.
         * @return The tournament, or null if it can't be found.
         */
        SRTournament getTournament(int tournamentId);
    }
}
