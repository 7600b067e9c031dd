/*
 * Shows the live standings table: a header row of column titles above a RecyclerView of rows. The
 * column types come from the data provider for the match's sport, and the same list is handed to
 * the adapter so headers and row cells line up. The initial load and every tracked change of
 * LiveTableItems both go to renderData. renderData passes the current items to the adapter and
 * chooses ready or empty. Optional home/away highlighting and per-tournament colors are set on the
 * adapter, and tapping a team opens team details by its uid.
 */
package ag.sportradar.android.livescore.matchdetails.panels;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.base.adapters.GenericItemDecoration;
import ag.sportradar.android.livescore.base.dataproviders.MatchDetailsScreenDataProvider;
import ag.sportradar.android.livescore.common.TranslationProvider;
import ag.sportradar.android.livescore.matchdetails.MatchPanel;
import ag.sportradar.android.livescore.matchdetails.adapters.LivetableAdapter;
import ag.sportradar.android.livescore.teamdetails.TeamDetailsActivity;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.enums.SRConstLiveTableItemType;
import ag.sportradar.sdk.models.SRLiveTableItem;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.propertychange.ISRTrackableProperty;
import ag.sportradar.sdk.propertychange.SRLoadableGroup;
import ag.sportradar.sdk.propertychange.SRMatchProperties;
import ag.sportradar.sdk.propertychange.SRPropertyChange;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class MatchLivetable extends MatchPanel {

    private List<SRConstLiveTableItemType> columns;
    private LivetableAdapter adapter;
    /**
     * Width 0 with weight 1 gives every header column an equal share of the row; with 5 columns,
     * each gets one fifth. This one instance is shared by all header views.
     */
    private final LinearLayout.LayoutParams COLUMN_LAYOUT_PARAMS = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

    @Override
    public void onSuccess(Enum[] enums) {
        // Reads the items from match when the callback runs, not from the callback arguments.
        renderData(match.getLiveTableItems());
    }

    @Override
    public void onError(Throwable t) {
        changeState(BaseFragment.PanelState.EMPTY);
    }

    private Callback<SRPropertyChange> propertiesToTrackCallback = new Callback<SRPropertyChange>() {
        @Override
        public void onSuccess(SRPropertyChange srPropertyChange) {
            renderData(match.getLiveTableItems());
        }

        @Override
        public void onError(Throwable t) {
            changeState(BaseFragment.PanelState.EMPTY);
        }
    };

    @Override
    protected Callback<SRPropertyChange> getPropertiesToTrackCallback() {
        return propertiesToTrackCallback;
    }

    @Override
    protected SRLoadableGroup<? super SRMatchBase> getPropertiesToLoad() {
        // LiveTableItems is both loaded and tracked, so later table updates re-render through
        // propertiesToTrackCallback.
        return new SRLoadableGroup(SRMatchProperties.Trackable.LiveTableItems);
    }

    @Override
    protected ISRTrackableProperty<? super SRMatchBase>[] getPropertiesToTrack() {
        return new ISRTrackableProperty[] {SRMatchProperties.Trackable.LiveTableItems};
    }

    @Override
    protected void inflateView(LayoutInflater layoutInflater, LinearLayout content) {
        // With attachToRoot set to true, inflate returns the root it attached to. rootLayout is
        // therefore content, and the findViewById lookups below search inside it.
        View rootLayout = layoutInflater.inflate(R.layout.match_details_livetable_container, content, true);

        // This same column list drives both the header views and the adapter's cells.
        columns = livescore.getMatchDetailsDataProvider().getLivetableItemTypesForSport(match.getSportId());

        LinearLayout columnsContainer = (LinearLayout) rootLayout.findViewById(R.id.livetable_columns);

        // One header text view per column type, titled by TranslationProvider.
        for(int i = 0; i < columns.size(); i++) {
            TextView textView = createColumn(columnsContainer.getContext());
            textView.setText(TranslationProvider.getInstance().getLivetableColumnName(columns.get(i),getResources()));
            columnsContainer.addView(textView);
        }

        // set up the adapter
        MatchDetailsScreenDataProvider provider = livescore.getMatchDetailsDataProvider();
        adapter = new LivetableAdapter(getContext(), columns);
        // Home and away teams are given to the adapter only when the provider enables this
        // highlighting.
        if (provider.livetableHighlightHomeAway()) {
            adapter.setTeam1(match.getTeam1());
            adapter.setTeam2(match.getTeam2());
        }

        // Each color key, with its list of integers for this tournament, is passed to the adapter
        // as given.
        Map<Integer, List<Integer>> highlightedLivetableItems = provider.getHighlightedLivetableItems(match.getTournamentId());
        for (int color : highlightedLivetableItems.keySet()) {
            adapter.addBrandedColors(color, highlightedLivetableItems.get(color));
        }


        adapter.setClickListener(new LivetableAdapter.LivetableListClickListener() {
            @Override
            public void onTeamClicked(SRTeamBase team) {
                Intent teamDetails = new Intent(getActivity(), TeamDetailsActivity.class);
                // Team details receive only the team uid, under "sr_args_team_id".
                teamDetails.putExtra("sr_args_team_id", team.getTeamUid());
                startActivity(teamDetails);
            }
        });

        RecyclerView recyclerView = (RecyclerView) rootLayout.findViewById(R.id.livetable_row_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new GenericItemDecoration(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private TextView createColumn(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with no parent, so it is not attached anywhere. Its layout params are then
        // replaced by the shared weighted params before the caller adds it to the header row.
        View column = inflater.inflate(R.layout.match_details_livetable_column, null);
        TextView textView = (TextView)column.findViewById(R.id.livetable_column);
        textView.setLayoutParams(COLUMN_LAYOUT_PARAMS);
        return textView;
    }

    @Override
    protected String getPanelName() {
        return "match_details_livetable";
    }

    @Override
    protected void cleanup() {
        super.cleanup();
        // After cleanup, getPropertiesToTrackCallback returns null.
        propertiesToTrackCallback = null;

    }

    private void renderData(List<SRLiveTableItem> liveTableItems) {
        // Results are ignored until inflateView has created the adapter.
        if(adapter != null) {
            adapter.setItems(liveTableItems);
            // READY needs at least one row. A null or empty list gives EMPTY, although the adapter
            // still receives that list.
            changeState((liveTableItems != null && liveTableItems.size() >= 1) ? BaseFragment.PanelState.READY : BaseFragment.PanelState.EMPTY);
        }
    }
}
