/*
 * Shows one tournament's matches in the base tabbed pager, grouped by round unless the app default
 * or the user picks another grouping. onCreate resolves the tournament from the app's tournament
 * structure using ids from the arguments. initAdapter, called from the base onCreateView, builds
 * the pager adapter and starts a data fetcher. The fetcher reports back through
 * tournamentMatchListDataLoaded, which fills and attaches the adapter or shows the empty view.
 * onResume and onGroupChanged each replace the fetcher to load the data again.
 */
package ag.sportradar.android.livescore.matchlist.fragments.containers;

import ag.sportradar.android.livescore.base.SRLivescore;
import ag.sportradar.android.livescore.base.config.SRLivescoreSettings;
import ag.sportradar.android.livescore.matchlist.TournamentMatchListDataFetcher;
import ag.sportradar.android.livescore.matchlist.adapters.TournamentMatchListPagerAdapter;
import ag.sportradar.android.livescore.matchlist.fragments.TournamentMatchListFragment;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRObject;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.models.SRTournamentBase;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public class TournamentMatchesContainerFragment extends MatchesContainerFragment
        implements TournamentMatchListDataFetcher.TournamentMatchListDataHolderListener,
        TournamentMatchListFragment.TournamentMatchListFragmentDataProvider
{
    private static final String ARG_IS_UNIQUE_TOURNAMENT = "sr_args_is_unique_tournament";

    private SRTournamentBase uniqueTournament;
    private TournamentMatchListPagerAdapter adapter;
    /**
     * This starts as ROUND, onCreate then replaces it with the app default, and it is read each
     * time loaded data is handed to the adapter.
     */
    private TournamentMatchListFragment.GroupBy groupBy;
    private boolean hasTournamentStructure;
    private TournamentMatchListDataFetcher dataFetcher;
    /**
     * This is set in onStart and read in onResume for analytics, and it stays null when no
     * tournament was resolved.
     */
    private String tournamentName;

    public TournamentMatchesContainerFragment()
    {
        groupBy = TournamentMatchListFragment.GroupBy.ROUND;
        hasTournamentStructure = false;
        dataFetcher = null;
    }

    //
    // Implementation
    //
    @Override
    protected void initAdapter()
    {
        if (adapter == null)
        {
            // Without a resolved tournament there is nothing to load, so the view goes straight to
            // empty mode and no fetcher starts.
            if (uniqueTournament == null)
            {
                setEmpty();
                return;
            }

            adapter = new TournamentMatchListPagerAdapter(getChildFragmentManager(), getContext(),
                uniqueTournament.getSportId(), this);
        }
        fetchData();
    }

    @Override
    protected void cleanup()
    {
        if (adapter != null)
        {
            adapter.cleanup();
            adapter = null;
        }

        if (dataFetcher != null)
        {
            dataFetcher.cleanup();
            dataFetcher = null;
        }
    }


    //
    // Fragment lifecycle
    //
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // livescore is already set here because the base onAttach runs before onCreate, and an
        // absent unique-tournament flag counts as true.
        int tid = getArguments().getInt("sr_args_tournamentid", -1);
        int utid = getArguments().getInt("sr_args_unique_tournamentid", -1);
        boolean isUniqueTournament = getArguments().getBoolean(ARG_IS_UNIQUE_TOURNAMENT, true);
        groupBy = livescore.getAppDataProvider().getDefaultGroupBy();
        hasTournamentStructure = livescore.getAppDataProvider().getTournamentStructure() != null;

        if (hasTournamentStructure)
        {
            // For example, from newInstance an SRTournament with tournament id 5 and unique id 5
            // sets the flag, so unique tournament 5 is looked up, while unique id 7 clears it and
            // tournament 5 is looked up by its own id.
            if (!isUniqueTournament)
            {
                uniqueTournament = livescore.getAppDataProvider().getTournamentStructure().getTournamentById(tid);
            }
            else if (utid != -1)
            {
                uniqueTournament = livescore.getAppDataProvider().getTournamentStructure().getUniqueTournamentById(utid);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // The base hides the empty view, so it is shown again here when no tournament structure is
        // loaded.
        if (!hasTournamentStructure)
        {
            emptyViewContainer.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        if (uniqueTournament != null)
        {
            tournamentName = getTournamentTitle(uniqueTournament);
            delegate.updateTitle(tournamentName, uniqueTournament.getCategory().getName());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        livescore.getAnalyticsHelper().screenResumes("Tournament", tournamentName);
        // Each resume replaces the fetcher, so data loads again on every return to the screen, on
        // top of the load started by initAdapter.
        fetchData();
    }

    //
    // Private methods
    //
    private String getTournamentTitle(SRTournamentBase uniqueTournament)
    {
        if (uniqueTournament == null)
        {
            return "";
        }
        else
        {
            // With the setting on, the full name is used; otherwise everything from the first
            // comma on is cut, so "Cup, Group A" becomes "Cup".
            if (SRLivescoreSettings.getInstance().isHideCountry())
            {
                return uniqueTournament.getName();
            }
            else
            {
                String tournamentName = uniqueTournament.getName();
                if (tournamentName.contains(","))
                {
                    tournamentName = tournamentName.substring(0, tournamentName.indexOf(","));
                }
                return tournamentName;
            }
        }
    }

    private void fetchData()
    {
        // Recreate the data fetcher with this fragment as its listener.
        if (dataFetcher != null)
        {
            dataFetcher.cleanup();
            dataFetcher = null;
        }

        if (uniqueTournament != null)
        {
            dataFetcher = new TournamentMatchListDataFetcher(uniqueTournament,
                    ((SRLivescore) getContext().getApplicationContext()).
                            getAppDataProvider().getTournamentStructure(),
                    this);
        }
    }

    public static TournamentMatchesContainerFragment newInstance(SRTournamentBase tournamentBase)
    {
        Bundle extra = new Bundle();

        extra.putInt("sr_args_tournamentid", tournamentBase.getTournamentId());
        // A base that is not an SRTournament gets no unique id and a false flag, so onCreate looks
        // it up by tournament id.
        boolean isUniqueTournament = false;
        if (tournamentBase instanceof SRTournament)
        {
            int uniqueTournamentId = ((SRTournament) tournamentBase).getUniqeTournamentId();
            extra.putInt("sr_args_unique_tournamentid", uniqueTournamentId);
            isUniqueTournament = uniqueTournamentId == tournamentBase.getTournamentId();
        }

        extra.putBoolean(ARG_IS_UNIQUE_TOURNAMENT, isUniqueTournament);

        TournamentMatchesContainerFragment fragment = new TournamentMatchesContainerFragment();
        fragment.setArguments(extra);

        return fragment;
    }

    //
    // TournamentMatchListDataFetcher.TournamentMatchListDataHolderListener
    //
    @Override
    public void tournamentMatchListDataLoaded(SRTournamentBase uniqueTournament,
                                              List<SRObject> groups,
                                              Map<SRObject, List<SRMatchBase>> matches)
    {
        // The empty view shows only when both groups and matches are null or empty, so no groups
        // but one matches entry still fills the adapter.
        if ((matches == null || matches.size() == 0) && (groups == null || groups.size() == 0))
        {
            emptyViewContainer.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
        else
        {
            // Data is set with the current groupBy before setupAdapter attaches the adapter and
            // builds the tabs from it.
            this.adapter.setData(groups, matches, this.groupBy);
            setupAdapter(adapter);
        }
    }


    //
    // TournamentMatchListFragment.TournamentMatchListFragmentDataProvider methods
    //
    @Override
    public List<SRMatchBase> getDataForFragmentWithID(int id) {
        return this.adapter.getDataForPosition(id);
    }

    @Override
    public @NonNull SRTournamentBase getUniqueTournament()
    {
        return uniqueTournament;
    }

    //
    // User interface
    //
    @Override
    public void onGroupChanged(TournamentMatchListFragment.GroupBy groupBy) {
        // The new grouping is stored before refetching, so the next loaded data reaches the
        // adapter with it.
        this.groupBy = groupBy;
        this.fetchData();
    }
}
