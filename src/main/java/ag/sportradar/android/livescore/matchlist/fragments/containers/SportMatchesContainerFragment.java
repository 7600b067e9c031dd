/*
 * Shows one sport's matches in the base container's tabbed pager, using a calendar pager adapter
 * built from the sport id. The sport id, name and subtitle flag come from the arguments written by
 * newInstance, or from saved state restored in onCreate. onCreate runs before the base
 * onCreateView calls initAdapter. onStart then sends the title and subtitle to the hosting
 * activity through the delegate.
 */
package ag.sportradar.android.livescore.matchlist.fragments.containers;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.matchlist.adapters.CalendarMatchListPagerAdapter;
import ag.sportradar.android.livescore.matchlist.adapters.MatchListPagerAdapter;
import ag.sportradar.sdk.enums.SRConstSports;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A container for MatchListFragments with tabs for a selected sport.
 */
public class SportMatchesContainerFragment extends MatchesContainerFragment
{
    /**
     * These keys are shared by newInstance, onSaveInstanceState, onCreate and initAdapter, while
     * the sport id uses the literal key "extra_sport_id" in each of those places.
     */
    private static final String EXTRA_SPORT_NAME = "sport_name";
    private static final String EXTRA_SET_SUBTITLE = "set_subtitle";

    private MatchListPagerAdapter adapter;
    private int sportId;
    private String sportName;
    private boolean setSubtitle;

    public SportMatchesContainerFragment()
    {
        // These defaults act as fallbacks for the bundle reads, and initAdapter treats the empty
        // name as not yet known.
        sportId = SRConstSports.SPORT_UNKNOWN.getSportId();
        sportName = "";
        setSubtitle = false;
    }

    //
    // Implementation
    //
    @Override
    protected void initAdapter()
    {
        if (adapter == null)
        {
            // This fails only when neither restored state nor arguments supply a name, so a fresh
            // instance whose arguments lack "sport_name" throws, while one restored with a saved
            // name passes.
            if (sportName.isEmpty() && getArguments().getString(EXTRA_SPORT_NAME) == null) {
                throw new IllegalArgumentException("A sport name and subtitle must be provided to this fragment!");
            }

            // Argument values override the current fields, which serve only as defaults when a key
            // is absent.
            sportId = getArguments().getInt("extra_sport_id", sportId);
            sportName = getArguments().getString(EXTRA_SPORT_NAME, sportName);
            setSubtitle = getArguments().getBoolean(EXTRA_SET_SUBTITLE, setSubtitle);

            adapter = new CalendarMatchListPagerAdapter(getChildFragmentManager(), getContext(), sportId, this);
        }
        // This runs on every view creation, so an adapter kept from an earlier view is attached
        // again to the new pager.
        super.setupAdapter(adapter);
    }

    @Override
    protected void cleanup()
    {

    }


    //
    // Fragment lifecycle
    //
    @Override
    public void onStart()
    {
        super.onStart();

        // A non-empty app-wide match list title overrides sportName, and the subtitle is the app
        // subtitle only when setSubtitle is set, otherwise an empty string.
        final String title = !"".equals(livescore.getTitleMatchList()) ? livescore.getTitleMatchList() : sportName;
        delegate.updateTitle(title, (setSubtitle ? getResources().getString(R.string.app_subtitle) : ""));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
        {
            sportId = savedInstanceState.getInt("extra_sport_id",
                    SRConstSports.SPORT_UNKNOWN.getSportId());
            sportName = savedInstanceState.getString(EXTRA_SPORT_NAME);
            setSubtitle = savedInstanceState.getBoolean(EXTRA_SET_SUBTITLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("extra_sport_id", sportId);
        outState.putString(EXTRA_SPORT_NAME, sportName);
        outState.putBoolean(EXTRA_SET_SUBTITLE, setSubtitle);
    }

    /**
     * Creates a new instance of the sport match list fragment.
     * @param sportId The Id of the selected sport.
     * @return The new fragment.
     */
    public static SportMatchesContainerFragment newInstance(int sportId, String sportName, boolean setSubtitle)
    {
        Bundle extra = new Bundle();
        extra.putSerializable("extra_sport_id", sportId);
        extra.putString(EXTRA_SPORT_NAME, sportName);
        extra.putBoolean(EXTRA_SET_SUBTITLE, setSubtitle);
        SportMatchesContainerFragment fragment = new SportMatchesContainerFragment();
        fragment.setArguments(extra);
        return fragment;
    }
}
