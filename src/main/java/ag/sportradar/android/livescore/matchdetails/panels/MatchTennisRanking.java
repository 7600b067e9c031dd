/*
 * Shows a tennis ranking of up to 100 entries for the match tournament's gender and singles or
 * doubles type, passing the match's players to the adapter. requestData fetches the ranking
 * asynchronously, and dataReceived stores it in dataList. setAdapterData is called both from
 * inflateView and from dataReceived, so whichever of view creation and data arrival comes last
 * fills the adapter. Clicking an entry opens that team's details with the match's season.
 */
package ag.sportradar.android.livescore.matchdetails.panels;

import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.base.adapters.GenericItemDecoration;
import ag.sportradar.android.livescore.matchdetails.MatchPanel;
import ag.sportradar.android.livescore.matchdetails.adapters.TennisRankingAdapter;
import ag.sportradar.android.livescore.teamdetails.TeamDetailsActivity;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.enums.SRConstTennisTournamentType;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchTennis;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTeamTennis;
import ag.sportradar.sdk.models.SRTournamentTennis;
import ag.sportradar.sdk.propertychange.SRLoadableGroup;
import ag.sportradar.sdk.responses.SRObjectListResponse;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.List;

public class MatchTennisRanking extends MatchPanel {

    private TennisRankingAdapter adapter;
    private List<SRTeamTennis> dataList;

    /**
     * Number of ranking entries requested.
     */
    private static final int NUMBER_OF_PLAYERS = 100;

    @Override
    public void onSuccess(Enum[] response) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    protected SRLoadableGroup<? super SRMatchBase> getPropertiesToLoad() {
        return null;
    }

    @Override
    protected void inflateView(LayoutInflater inflater, LinearLayout content) {
        adapter = new TennisRankingAdapter();
        adapter.setClickListener(new TennisRankingAdapter.LivetableListClickListener() {
            @Override
            public void onTeamClicked(SRTeamBase team) {
                // Passes the team object, its uid and the match's season id to the details screen.
                Intent intent = new Intent(getActivity(), TeamDetailsActivity.class);
                intent.putExtra("sr_args_team", team);
                intent.putExtra("sr_args_team_id", team.getTeamUid());
                intent.putExtra("sr_args_seasonid", match.getSeasonid());
                startActivity(intent);
            }
        });
        // The list is created in code and appended to the panel's content, not inflated from a
        // layout.
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new GenericItemDecoration(getContext()));
        recyclerView.setAdapter(adapter);

        content.addView(recyclerView);
        // Fills the list now if the ranking arrived before the view was built; otherwise the panel
        // shows loading.
        setAdapterData();
    }

    @Override
    protected void requestData() {
        if (match == null) {
            return;
        }
        super.requestData();
        changeState(BaseFragment.PanelState.LOADING);
        // Casts the tournament to a tennis tournament.
        SRTournamentTennis tennisTournament = (SRTournamentTennis) match.getTournament();
        SRConstTennisTournamentType tournamentType = tennisTournament.getType().getId();
        // An unknown tournament type is inferred from the first team's name: a "/" as in "A / B"
        // means doubles, and anything else means singles.
        if (tournamentType == SRConstTennisTournamentType.TENNIS_TOURNAMENT_UNKNOWN) {
            if (match.getTeam1().getName().contains("/")) {
                tournamentType = SRConstTennisTournamentType.TENNIS_TOURNAMENT_DOUBLES;
            } else {
                tournamentType = SRConstTennisTournamentType.TENNIS_TOURNAMENT_SINGLES;
            }
        }
        // Requests the ranking for the tournament's gender id, the resolved type and
        // NUMBER_OF_PLAYERS entries.
        SRCall<SRObjectListResponse<SRTeamTennis>> call = SRTeamTennis.getTennisRanking(tennisTournament.getGender().getId(), tournamentType, NUMBER_OF_PLAYERS);
        call.enqueue(new Callback<SRObjectListResponse<SRTeamTennis>>() {
            @Override
            public void onSuccess(SRObjectListResponse<SRTeamTennis> response) {
                dataReceived(response.getDataList());
            }

            @Override
            public void onError(Throwable e) {
                changeState(BaseFragment.PanelState.EMPTY);
            }
        });
    }

    @Override
    protected String getPanelName() {
        return "match_details_ranking_tennis";
    }

    private void dataReceived(List<SRTeamTennis> dataList) {
        // A null or empty ranking leaves the panel empty, and dataList keeps any earlier value.
        if (dataList == null || dataList.size() < 1) {
            changeState(BaseFragment.PanelState.EMPTY);
            return;
        }
        this.dataList = dataList;
        setAdapterData();
    }

    private void setAdapterData() {
        // If the view, the ranking or the match is missing, the panel shows loading and waits for
        // the other call to supply the missing part.
        if (adapter == null || dataList == null || match == null) {
            changeState(BaseFragment.PanelState.LOADING);
            return;
        }
        SRTeamBase team1 = match.getTeam1();
        SRTeamBase team2 = match.getTeam2();
        SRTeamBase<SRTeamTennis, SRMatchTennis> team1second = null;
        SRTeamBase<SRTeamTennis, SRMatchTennis> team2second = null;
        // Both sides must be tennis teams, the first must be flagged as doubles, and both must
        // have at least two players. Then the first and second player of each side are passed;
        // otherwise the teams themselves are passed with null second players.
        if (match.getTeam1() instanceof SRTeamTennis && match.getTeam2() instanceof SRTeamTennis &&
                ((SRTeamTennis) match.getTeam1()).isDoublesTeam() &&
                ((SRTeamTennis) match.getTeam1()).getPlayers().size() > 1 &&
                ((SRTeamTennis) match.getTeam2()).getPlayers().size() > 1) {
            team1 = ((SRTeamTennis) match.getTeam1()).getPlayers().get(0);
            team2 = ((SRTeamTennis) match.getTeam2()).getPlayers().get(0);
            team1second = ((SRTeamTennis) match.getTeam1()).getPlayers().get(1);
            team2second = ((SRTeamTennis) match.getTeam2()).getPlayers().get(1);
        }
        adapter.setData(dataList, team1, team2, team1second, team2second);
        changeState(BaseFragment.PanelState.READY);
    }
}
