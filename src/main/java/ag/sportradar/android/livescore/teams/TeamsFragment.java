/*
 * Loads the teams of every tournament id passed in the arguments and shows them as one list sorted
 * by name; tapping a team opens TeamDetailsActivity. onCreate reads the ids, and requestData asks
 * for each tournament and then for its teams. Each finished tournament, whether it succeeded or
 * failed, is counted in teamsReceived, and updateUI runs when that count equals the number of ids.
 * The teams list and teamSeasonMap are shared by these callbacks, and the map keeps each team's
 * current season id for the click handler.
 */
package ag.sportradar.android.livescore.teams;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.base.adapters.GenericItemDecoration;
import ag.sportradar.android.livescore.base.adapters.GenericListAdapter;
import ag.sportradar.android.livescore.base.adapters.items.BaseGenericListItem;
import ag.sportradar.android.livescore.teamdetails.TeamDetailsActivity;
import ag.sportradar.android.livescore.views.SREmptyView;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.responses.SRObjectListResponse;
import ag.sportradar.sdk.responses.SRTournamentResponse;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The team list fragment
 *
 */
public class TeamsFragment extends BaseFragment {

    private GenericListAdapter adapter;

    private List<Integer> tournamentIds;
    /**
     * Counts tournaments whose request chain has finished, with success or error; compared against
     * tournamentIds.size() to detect the last reply.
     */
    private int teamsReceived = 0;
    private List<SRTeamBase> teams = new ArrayList<>();
    /**
     * Maps a team uid to the current season id of the tournament it was fetched for; a team
     * returned by two tournaments keeps the season of whichever reply arrived later.
     */
    private Map<Integer,Integer> teamSeasonMap = new HashMap<>();

    @Override
    protected void inflateView(LayoutInflater inflater, LinearLayout rootLinearLayout) {
        inflater.inflate(R.layout.fragment_recycler_view, rootLinearLayout, true);

        // populate the list
        adapter = new GenericListAdapter<>(new TeamsListItemFactory(false));

        adapter.setClickListener(new GenericListAdapter.GenericListClickListener<TeamItem>() {
            @Override
            public void onGenericItemClicked(TeamItem item) {
                Intent teamDetails = new Intent(getActivity(), TeamDetailsActivity.class);
                // The season id comes from the map filled in requestData, keyed by the same team
                // uid passed below.
                teamDetails.putExtra("sr_args_seasonid",teamSeasonMap.get(item.getData().getTeamUid()));
                teamDetails.putExtra("sr_args_team",item.getData());
                teamDetails.putExtra("sr_args_team_id",item.getData().getTeamUid());
                startActivity(teamDetails);
            }
        });

        RecyclerView recyclerView = (RecyclerView)rootLinearLayout.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new GenericItemDecoration(getContext()));

        // The list's own size does not depend on its contents, so the RecyclerView can skip a
        // layout pass when items change.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void requestData() {
        // Resetting both before a new round keeps a reload from duplicating teams or reaching the
        // completion count too early.
        teams.clear();
        teamsReceived = 0;
        // A null list (no arguments) or an empty list goes straight to the empty panel, with no
        // requests sent.
        if (tournamentIds != null && tournamentIds.size() >= 1) {
            changeState(PanelState.LOADING);
            // Requests run independently, and replies can come back in any order, so completion is
            // tracked by counting rather than by order.
            for (final Integer tid : tournamentIds) {
                SRTournament.getById(tid).enqueue(new Callback<SRTournamentResponse>() {
                    @Override
                    public void onSuccess(SRTournamentResponse tournamentResponse) {
                        // Only SRTournament results lead to a team request. Other tournament
                        // types never raise teamsReceived, so updateUI is not reached and the
                        // panel stays in LOADING.
                        if (tournamentResponse.getTournament() instanceof SRTournament) {
                            final SRTournament tournament = (SRTournament) tournamentResponse.getTournament();
                            // A second request per tournament; the final local lets the callback
                            // read this tournament's season id.
                            SRTeamBase.getTeamsForTournament(tournament).
                                    enqueue(new Callback<SRObjectListResponse<SRTeamBase>>() {
                                        @Override
                                        public void onSuccess(SRObjectListResponse<SRTeamBase> response) {
                                            teamsReceived += 1;
                                            if (teams != null) {
                                                teams.addAll(response.getDataList());
                                            }
                                            // Example: if tournament 5 with current season 100
                                            // returns teams 7 and 9, the map gets 7→100 and 9→100.
                                            for (SRTeamBase t : response.getDataList()) {
                                                teamSeasonMap.put(t.getTeamUid(), tournament.getCurrentSeasonId());
                                            }

                                            // With 3 ids, the third completed chain triggers
                                            // updateUI, whatever mix of successes and errors came
                                            // before.
                                            if (teamsReceived == tournamentIds.size()) {
                                                updateUI();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable t) {
                                            // A failed team request still counts, so one failing
                                            // tournament does not keep the list from showing the
                                            // others.
                                            teamsReceived += 1;
                                            if (teamsReceived == tournamentIds.size()) {
                                                updateUI();
                                            }
                                        }
                                    });

                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed tournament lookup counts as finished too, for the same reason.
                        teamsReceived += 1;
                        if (teamsReceived == tournamentIds.size()) {
                            updateUI();
                        }
                    }
                });
            }

        } else {
            changeState(PanelState.EMPTY);
        }
    }

    @Override
    protected void cleanup() {

    }

    @Override
    protected void populateEmptyView(SREmptyView view) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Crashlytics.getInstance() != null) {
            Crashlytics.setString("current_screen","teams_screen");
        }
        // Without arguments tournamentIds stays null, and requestData then shows the empty panel.
        if (getArguments() != null) {
            tournamentIds = getArguments().getIntegerArrayList("sr_args_tournamentids");
        }
    }

    private void updateUI() {
        // Reached after all requests finish; if none returned any teams, the list stays hidden and
        // the empty state shows.
        if (teams.size() < 1) {
            changeState(PanelState.EMPTY);
            return;
        }

        // Sorts in place by getName, while rows display getLongName, so the visible order can
        // differ from the alphabetical order of the shown text.
        Collections.sort(teams,teamNameComparator);
        List<BaseGenericListItem> items = new ArrayList<>();
        for (SRTeamBase team : teams) {
            // Subscription is always false here; the factory was built with the icon hidden, so it
            // has no visible effect.
            items.add(new TeamItem(team,false));
        }
        adapter.setItems(items);
        changeState(PanelState.READY);
    }

    /**
     * Case-insensitive, so "Ajax" and "ajax" compare equal; Collections.sort is stable, so such
     * teams keep the order in which they arrived.
     */
    private Comparator<SRTeamBase> teamNameComparator = new Comparator<SRTeamBase>() {
        @Override
        public int compare(SRTeamBase item1, SRTeamBase item2) {
            return item1.getName().compareToIgnoreCase(item2.getName());
        }
    };
}
