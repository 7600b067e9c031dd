/*
 * Shows a team's squad as a vertical list inside a team details panel. requestData puts the panel
 * into LOADING and asks the team to load its squad with this panel as the callback. onSuccess
 * rebuilds the list through updateUI, and onError shows the empty view instead. The host activity
 * must implement SquadPanelDelegate, which onAttach checks, and inflateView must run before
 * updateUI or onError because they use the adapter, list and empty view it creates. Soccer squads
 * are grouped and sorted by position, other sports get the flat squad, and cleanup cancels the
 * squad load registered in requestData.
 */
package ag.sportradar.android.livescore.teamdetails.panels;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.matchlist.adapters.MatchListAdapter;
import ag.sportradar.android.livescore.teamdetails.OnPlayerClickListener;
import ag.sportradar.android.livescore.teamdetails.adapters.SquadPanelAdapter;
import ag.sportradar.android.livescore.views.SREmptyView;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.enums.SRConstPlayerPosition;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRTeamSquadBase;
import ag.sportradar.sdk.propertychange.SRTeamProperties;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamSquadPanel extends BaseTeamPanel implements Callback<Enum[]>, MatchListAdapter.FilterAdapterDelegate {

    private SREmptyView emptyView;
    private SquadPanelAdapter adapter;
    private RecyclerView recyclerView;
    protected TeamSquadPanel.SquadPanelDelegate squadPanelDelegate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once with ClassCastException when the host activity lacks the delegate, instead
        // of failing later when inflateView asks it for the player click listener.
        if (!(getActivity() instanceof TeamSquadPanel.SquadPanelDelegate)) {
            throw new ClassCastException("The parent activity must implement the SquadPanelDelegate interface!");
        }
        this.squadPanelDelegate = (TeamSquadPanel.SquadPanelDelegate)getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check skips tagging crash reports with the screen name when no Crashlytics
        // instance is available.
        if (Crashlytics.getInstance() != null) {
            Crashlytics.setString("current_screen", "team_details_squad");
        }
    }

    /**
     * Fills the empty view with the generic no-data title, text and icon; SRC_IN tints the icon
     * with the secondary text colour so only its shape is kept.
     */
    protected void populateCustomEmptyView() {
        this.emptyView.setFunfactTitle(this.getResources().getString(R.string.emptyscreen_quote_title));
        this.emptyView.setText(this.getResources().getString(R.string.emptyscreen_nodata_description));
        Drawable icon = ContextCompat.getDrawable(this.getContext(), R.drawable.ico_empty_nonetwork);
        icon.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.app_text_secondary), PorterDuff.Mode.SRC_IN);
        this.emptyView.setIcon(icon);
    }

    @Override
    protected void inflateView(LayoutInflater layoutInflater, LinearLayout content) {
        this.adapter = new SquadPanelAdapter(this);
        // The cast throws ClassCastException if the delegate's team is not an SRTeamSquadBase.
        this.adapter.setTeam((SRTeamSquadBase)this.delegate.getTeam());
        this.adapter.setCallback(this.squadPanelDelegate.getOnPlayerClickListener());

        this.recyclerView = new RecyclerView(this.getContext());
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setAdapter(this.adapter);
        content.addView(this.recyclerView);

        this.emptyView = new SREmptyView(content.getContext());
        this.emptyView.setVisibility(View.GONE);
        this.emptyView.setNoDataMode();
        // -1 is MATCH_PARENT for both width and height, so the empty view fills the content area
        // when shown.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        this.emptyView.setLayoutParams(layoutParams);
        content.addView(this.emptyView);
    }

    @Override
    protected void requestData() {
        // LOADING is set even without a team; in that case no squad load is requested.
        this.changeState(BaseFragment.PanelState.LOADING);
        if (this.delegate.getTeam() != null) {
            this.delegate.getTeam().loadProperties(this, SRTeamProperties.TeamLoadable.Squad);
        }
    }

    @Override
    protected void cleanup() {
        // Cancels the same callback and Squad loadable pair that requestData registered; the
        // delegate is cleared before the base cleanup runs.
        if (this.delegate.getTeam() != null) {
            this.delegate.getTeam().cancelLoading(this, SRTeamProperties.TeamLoadable.Squad);
        }

        this.squadPanelDelegate = null;
        super.cleanup();
    }

    /**
     * Ranks soccer positions for group order: goalkeeper 0, defender 1, midfielder 2, striker 3,
     * and any other position 4, so all unlisted positions share the last rank.
     */
    protected int getPlayerPositionGroupSortIndex(SRConstPlayerPosition position) {
        switch (position) {
            case POSITION_GOALKEEPER: return 0;
            case POSITION_DEFENDER: return 1;
            case POSITION_MIDFIELDER: return 2;
            case POSITION_STRIKER: return 3;
            default: return 4;
        }
    }

    protected void updateUI() {
        SRTeamSquadBase<?, ?, ?> team = (SRTeamSquadBase)this.delegate.getTeam();
        Map<SRConstPlayerPosition, PlayerPositionWrapper> positionPlayerMap = new HashMap<>();
        // Players with no position or POSITION_UNKNOWN are left out of the grouping; a null
        // position name falls back to "-", while an empty name also skips the player.
        for (SRPlayer player : team.getTeamSquad()) {
            if (player.getPosition() != null && player.getPosition().getDefaultPosition() != SRConstPlayerPosition.POSITION_UNKNOWN) {
                String defaultPositionName;
                if (player.getPosition().getDefaultPositionName() != null) {
                    defaultPositionName = player.getPosition().getDefaultPositionName();
                } else {
                    defaultPositionName = "-";
                }

                if (defaultPositionName != null && defaultPositionName.length() > 0) {
                    SRConstPlayerPosition playerPositionType = player.getPosition().getDefaultPosition();
                    if (positionPlayerMap.get(playerPositionType) == null) {
                        // The first player seen for a position fixes the group's display name;
                        // later players with the same position join that group even if their
                        // position name differs.
                        positionPlayerMap.put(playerPositionType, new TeamSquadPanel.PlayerPositionWrapper(defaultPositionName));
                    }

                    positionPlayerMap.get(playerPositionType).players.add(player);
                }
            }
        }

        // Grouping is used only for soccer with at least one grouped player; otherwise the adapter
        // gets the whole squad, including players left out of the grouping.
        if (team.getSportId() == SRConstSports.SPORT_SOCCER && positionPlayerMap.size() > 0) {
            List<SRConstPlayerPosition> sortedPositions = new ArrayList<>(positionPlayerMap.keySet());
            Collections.sort(sortedPositions, new Comparator<SRConstPlayerPosition>() {
                @Override
                public int compare(SRConstPlayerPosition lhs, SRConstPlayerPosition rhs) {
                    int lhsIdx = getPlayerPositionGroupSortIndex(lhs);
                    int rhsIdx = getPlayerPositionGroupSortIndex(rhs);
                    // Example: DEFENDER (1) against GOALKEEPER (0) returns 1, so goalkeepers come
                    // first; two rank-4 positions compare equal and, since Collections.sort is
                    // stable, keep the HashMap's key order.
                    return (lhsIdx<rhsIdx) ? -1 : ((lhsIdx==rhsIdx) ? 0 : 1);
                }
            });

            for (SRConstPlayerPosition position : sortedPositions) {
                TeamSquadPanel.PlayerPositionWrapper playerPositionWrapper = positionPlayerMap.get(position);
                // Each group is sorted in place by ascending shirt number; players with equal
                // numbers keep their order from the squad list.
                Collections.sort(playerPositionWrapper.players, new Comparator<SRPlayer>() {
                    @Override
                    public int compare(SRPlayer lhs, SRPlayer rhs) {
                        int lhsIdx = lhs.getShirtNumber();
                        int rhsIdx = rhs.getShirtNumber();
                        return lhsIdx < rhsIdx ? -1 : (lhsIdx == rhsIdx ? 0 : 1);
                    }
                });
            }

            this.adapter.setData(sortedPositions, positionPlayerMap);
        } else {
            this.adapter.setData(team.getTeamSquad());
        }

        // READY is set before the visibility choice; notifyDataSetChanged runs only when the
        // adapter has items, otherwise the filled empty view replaces the list.
        this.changeState(BaseFragment.PanelState.READY);
        if (this.adapter.getItemCount() > 0) {
            this.adapter.notifyDataSetChanged();
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        } else {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
            this.populateCustomEmptyView();
        }

    }

    @Override
    public void onSuccess(Enum[] value) {
        // The loaded property enums are not inspected; any success redraws from the team's current
        // squad.
        this.updateUI();
    }

    /**
     * After a failed load the panel leaves the loading state and shows the empty view.
     */
    @Override
    public void onError(Throwable t) {
        this.changeState(BaseFragment.PanelState.READY);
        this.recyclerView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
        this.populateCustomEmptyView();
    }

    @Override
    public void adapterFinishedDisplayingData(int count, boolean filterEnabled, String searchConstraint) {
        // Visibility follows the count the adapter reports; unlike updateUI, this path does not
        // fill the empty view's text and icon.
        this.changeState(BaseFragment.PanelState.READY);
        if (count < 1) {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * One position group: the display name taken from its first player and the players added in
     * squad order, sorted by shirt number only for soccer.
     */
    public static class PlayerPositionWrapper {
        public final String positionName;
        public final List<SRPlayer> players;

        private PlayerPositionWrapper(String name) {
            this.positionName = name;
            this.players = new ArrayList<>();
        }
    }

    /**
     * Implemented by the host activity; supplies the OnPlayerClickListener that inflateView hands
     * to the adapter.
     */
    public interface SquadPanelDelegate extends BaseTeamPanel.PanelDelegate {
        OnPlayerClickListener getOnPlayerClickListener();
    }
}
