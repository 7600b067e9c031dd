/*
 * Shows the teams a player has played for as a two-column grid, led by an overall total cell, and
 * opens a stats dialog when a cell is tapped. onCreate reads the player from the fragment
 * arguments. requestData marks the panel as loading and asks the player to load its statistics,
 * with this panel as the callback; cleanup cancels that load. On success, renderData builds the
 * entries and sets the ready or empty state. On error, the panel shows the empty state.
 */
package ag.sportradar.android.livescore.playerdetails.panels;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.livescore.playerdetails.PlayerStatsDialog;
import ag.sportradar.android.livescore.playerdetails.adapters.PlayerTeamInfoAdapter;
import ag.sportradar.android.livescore.playerdetails.adapters.SpacingItemDecoration;
import ag.sportradar.android.livescore.playerdetails.items.PlayerTeamItem;
import ag.sportradar.android.livescore.views.SREmptyView;
import ag.sportradar.android.livescore.views.recyclerview.OnItemClickListener;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRPlayerRole;
import ag.sportradar.sdk.models.SRPlayerStatistics;
import ag.sportradar.sdk.models.SRPlayerTeamStatistics;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.propertychange.SRLoadableGroup;
import ag.sportradar.sdk.propertychange.SRPlayerProperties;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Displays information about a player
 */
public class PlayerInfoPanel extends BaseFragment implements Callback<Enum[]> {

    /**
     * The same group is passed both when loading and when cancelling.
     */
    private SRLoadableGroup propertiesToLoad = new SRLoadableGroup<>(SRPlayerProperties.Loadable.PlayerStatistics);
    private SRPlayer player;
    private PlayerTeamInfoAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void inflateView(LayoutInflater layoutInflater, LinearLayout content) {
        adapter = new PlayerTeamInfoAdapter();
        // The recycler view is created only once and reused across calls, but a fresh adapter is
        // built and set each time.
        if (null == recyclerView) {
            recyclerView = new RecyclerView(getContext());
        }
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The spacing drives both the item gaps and the padding. For example, 20 px gives padding
        // of 20 left, 10 top, 10 right and 20 bottom.
        int spacing = Utils.convertDpToPixels(10, getResources());
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
        recyclerView.setPadding(spacing, spacing / 2, spacing / 2, spacing);

        recyclerView.setAdapter(adapter);

        // A reused recycler view may still sit in the previous content layout. Android refuses to
        // add a view that already has a parent, so it is detached first.
        if (recyclerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) recyclerView.getParent()).removeView(recyclerView);
        }
        content.addView(recyclerView);
    }

    @Override
    protected void requestData() {
        changeState(PanelState.LOADING);
        player.loadProperties(this, propertiesToLoad);
    }

    @Override
    protected void populateEmptyView(SREmptyView emptyView) {
        // Not needed
    }

    @Override
    protected void cleanup() {
        player.cancelLoading(this, propertiesToLoad);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Crashlytics.getInstance() != null) {
            Crashlytics.setString("current_screen", "player_details_info");
        }

        //Retrieve player from fragment arguments
        this.player = (SRPlayer)getArguments().getSerializable("sr_args_player");
    }

    private void renderData() {
        // Both roles and statistics must be loaded; if either is missing, the empty state is
        // shown.
        if (null == player.getPlayerStatistics() || null == player.getPlayerRoles()) {
            changeState(PanelState.EMPTY);
        } else {
            //Collect team ids of teams the player used to be in
            List<SRPlayerRole> roles = player.getPlayerRoles();
            SRPlayerStatistics playerStatistics = player.getPlayerStatistics();

            // Keyed by team id, so a team that appears in several roles is kept once. Roles
            // without a team are skipped.
            Map<Integer, SRTeamBase> teams = new HashMap<>();
            for (SRPlayerRole playerRole : roles) {
                if (playerRole.getTeam() != null && !teams.containsKey(playerRole.getTeam().getTeamId())) {
                    teams.put(playerRole.getTeam().getTeamId(), playerRole.getTeam());
                }
            }

            // One cell per distinct team, plus one for the total if present. For example, roles
            // for teams 5, 5 and 8 with a total give 3.
            final int count = teams.size() + (null == playerStatistics.getTotal() ? 0 : 1);
            if (count < 1) {
                changeState(PanelState.EMPTY);
            } else {
                final List<PlayerTeamItem> displayedItems = new ArrayList<>();
                if (null != playerStatistics.getTotal()) {
                    // The total entry comes first and has no team or team statistics. Its cell
                    // therefore shows the info icon, and tapping it passes only the total to the
                    // dialog.
                    displayedItems.add(new PlayerTeamItem(getString(R.string.general_stats_total), null, null, playerStatistics.getTotal()));
                }
                for (SRPlayerTeamStatistics teamStat : playerStatistics.getTeamStatistics()) {
                    // Only statistics for teams found among the roles become cells, and they keep
                    // the order of the statistics list.
                    if (null != teamStat.getTeam() && teams.containsKey(teamStat.getTeam().getTeamId())) {
                        String suffix = "";
                        if (teamStat.getTeam().getSuffix() != null) {
                            suffix = teamStat.getTeam().getSuffix();
                        }
                        // With no suffix, the format leaves a trailing space, which trim removes.
                        String name = String.format("%1$s %2$s", teamStat.getTeam().getName(), suffix);
                        // A team's own total is passed only when it spans more than one season;
                        // with one season it is null.
                        displayedItems.add(new PlayerTeamItem(name.trim(), teamStat.getTeam(), teamStat, (teamStat.getSeasons().size()>1)?teamStat.getTotal():null));
                    }
                }

                // Items and the click listener are set only when team statistics exist. A player
                // with only a total keeps an empty grid, yet the state below still becomes ready.
                if (null != playerStatistics.getTeamStatistics() && playerStatistics.getTeamStatistics().size() > 0) {
                    adapter.setItems(displayedItems);
                    adapter.setItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            PlayerStatsDialog playerStatsDialog = new PlayerStatsDialog();
                            PlayerTeamItem playerTeamItem = displayedItems.get(position);
                            playerStatsDialog.setStats(playerTeamItem.getTotal(), playerTeamItem.getTeamStats());
                            playerStatsDialog.show(getFragmentManager(), "PlayerStatsDialog");
                        }
                    });
                }

                // The empty state is used only when there is neither a total nor any team
                // statistics. Statistics for teams missing from the roles still count here.
                if (null == playerStatistics.getTotal() && playerStatistics.getTeamStatistics().size() == 0) {
                    changeState(PanelState.EMPTY);
                } else {
                    changeState(PanelState.READY);
                }
            }
        }
    }

    @Override
    public void onSuccess(Enum[] data) {
        renderData();
    }

    @Override
    public void onError(Throwable e) {
        changeState(PanelState.EMPTY);
    }
}
