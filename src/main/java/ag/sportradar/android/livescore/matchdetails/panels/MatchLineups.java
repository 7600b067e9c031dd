/*
 * Shows the home and away lineups in a RecyclerView list and opens player details when a player is
 * tapped. Both lineups are requested together. Success and error alike go to renderData, which
 * picks the empty or ready state from the lineup data the match holds at that moment.
 */
package ag.sportradar.android.livescore.matchdetails.panels;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.matchdetails.MatchPanel;
import ag.sportradar.android.livescore.matchdetails.adapters.LineupsAdapter;
import ag.sportradar.android.livescore.playerdetails.PlayerDetailsActivity;
import ag.sportradar.android.livescore.views.SREmptyView;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.propertychange.SRLoadableGroup;
import ag.sportradar.sdk.propertychange.SRMatchProperties;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class MatchLineups extends MatchPanel {

    private LineupsAdapter adapter;

    @Override
    public void onSuccess(Enum[] enums) {
        renderData();
    }

    /**
     * On error the panel renders whatever data it has, showing the empty view if lineups are missing.
     */
    @Override
    public void onError(Throwable t) {
        renderData();
    }

    @Override
    protected SRLoadableGroup<? super SRMatchBase> getPropertiesToLoad() {
        // Both lineup properties are loaded as one group, so one callback covers both sides.
        return new SRLoadableGroup(SRMatchProperties.Loadable.HomeLineups, SRMatchProperties.Loadable.AwayLineups);
    }

    @Override
    protected void inflateView(LayoutInflater layoutInflater, LinearLayout content) {
        // renderData does nothing until this adapter exists, so results that arrive before
        // inflation are not shown.
        adapter = new LineupsAdapter();
        adapter.setClickListener(new LineupsAdapter.LineupsListClickListener() {

            @Override
            public void onPlayerClicked(SRPlayer player, SRTeamBase team) {
                Intent intent = new Intent(getActivity(), PlayerDetailsActivity.class);
                // Passes the player object itself, rather than an id, under "sr_args_player".
                intent.putExtra("sr_args_player", player);
                startActivity(intent);
            }
        });

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // add recycler to main
        content.addView(recyclerView);
    }

    @Override
    protected void populateEmptyView(SREmptyView emptyView) {
        Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ico_empty_lineups);
        // SRC_IN keeps the icon's shape (its alpha) and fills it with the secondary text color.
        icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.app_text_secondary), PorterDuff.Mode.SRC_IN);
        emptyView.setIcon(icon);
    }

    @Override
    protected String getPanelName() {
        return "match_details_lineups";
    }

    private void renderData() {
        // Does nothing while the match or the adapter is still missing.
        if(match != null && adapter != null) {
            // Empty when the match is postponed or either side lacks a starting lineup with at
            // least one player. For example, 11 home starters with a null away lineup give EMPTY.
            // In the empty case the adapter is not updated, so it keeps any earlier data.
            if(match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_POSTPONED || match.getHomeLineup() == null || match.getHomeLineup().getStartingLineup() == null || match.getHomeLineup().getStartingLineup().size() < 1
                    || match.getAwayLineup() == null || match.getAwayLineup().getStartingLineup() == null || match.getAwayLineup().getStartingLineup().size() < 1) {
                changeState(BaseFragment.PanelState.EMPTY);
            } else {
                adapter.setData(match, match.getHomeLineup(), match.getAwayLineup());
                changeState(BaseFragment.PanelState.READY);
            }
        }
    }
}
