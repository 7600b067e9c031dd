package ag.sportradar.android.livescore.matchlist.fragments.containers;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.SRLivescore;
import ag.sportradar.android.livescore.matchlist.adapters.MatchListPagerAdapter;
import ag.sportradar.android.livescore.views.SREmptyView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The base class for all match lists.
 */
public abstract class MatchesContainerFragment extends Fragment
        implements MainContentFragment, MatchListPagerAdapter.TabCreator
{
    /** The tab layout. */
    protected TabLayout tabLayout;
    /** The view pager to hold all pages. */
    protected ViewPager viewPager;
    /** A view to display while loading. */
    protected RelativeLayout loadingView;
    /** A view to show when there is no data. */
    protected RelativeLayout emptyViewContainer;
    /** The livescore application context. */
    protected SRLivescore livescore;
    /** The container activity. */
    protected MainContentFragment.MatchesContainerDelegate delegate;

    //
    // Operations
    //
    /**
     * Initialize the view pager adapter.
     */
    protected abstract void initAdapter();

    /**
     * Cleanup the fragment.
     */
    protected abstract void cleanup();

    //
    // Fragment lifecycle
    //
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Checked against the activity rather than the context, so a host that does not implement
        // the delegate fails at attach time instead of later at updateTitle.
        if (!(getActivity() instanceof MainContentFragment.MatchesContainerDelegate))
        {
            throw new ClassCastException("The parent activity must implement MatchesContainerDelegate");
        }

        this.delegate = (MainContentFragment.MatchesContainerDelegate)getActivity();
        // The application object is assumed to be SRLivescore; any other application class makes
        // this cast throw.
        this.livescore = (SRLivescore)context.getApplicationContext();
    }

    @Override
    public void onDetach()
    {
        // Cleanup runs before the delegate is cleared, so subclasses may still use the delegate
        // inside cleanup.
        cleanup();
        delegate = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View rootLayout = inflater.inflate(R.layout.fragment_matches_main_content, container, false);
        viewPager = (ViewPager)rootLayout.findViewById(R.id.viewpager);
        tabLayout = (TabLayout)rootLayout.findViewById(R.id.tabs);
        loadingView = (RelativeLayout)rootLayout.findViewById(R.id.loadingAnimation);
        emptyViewContainer = (RelativeLayout)rootLayout.findViewById(R.id.emptyViewContainer);
        // The empty view starts hidden; only setEmpty or a subclass makes it visible.
        emptyViewContainer.setVisibility(View.GONE);

        SREmptyView emptyView = (SREmptyView)rootLayout.findViewById(R.id.emptyView);
        emptyView.setNoDataMode();

        // Create the adapter that will return a fragment for each of the
        // primary sections of the activity.
        this.initAdapter();

        return rootLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2 with RESULT_OK refreshes; the pager must already hold a
        // MatchListPagerAdapter or the cast fails.
        if (requestCode == 2 &&
                resultCode == Activity.RESULT_OK) {
            MatchListPagerAdapter pagerAdapter = (MatchListPagerAdapter) viewPager.getAdapter();
            pagerAdapter.refreshMatchList();
        }
    }

    //
    // Delegate
    //
    /**
     * Set the view to empty mode.
     */
    protected void setEmpty()
    {
        loadingView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        emptyViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Setup the pager adapter to display.
     * @param adapter The adapter to use.
     */
    protected void setupAdapter(MatchListPagerAdapter adapter)
    {
        // Set up the ViewPager with the sections adapter.
        viewPager.setAdapter(adapter);

        // Tabs are rebuilt from the pager here, so custom views must be reapplied afterwards or
        // they are lost.
        tabLayout.setupWithViewPager(viewPager);
        // Invoke getTabView to add custom views to the tabs
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(adapter.getTabView(i));
        }

        // Jumps to the default page without animation so the user does not see a scroll from the
        // first tab.
        viewPager.setCurrentItem(adapter.getDefaultPagePosition(), false);

        loadingView.setVisibility(View.GONE);
    }

    @Override
    public View createTabView() {
        // Inflated with a null parent, so layout params from the tab layout root are not applied.
        return LayoutInflater.from(getContext()).inflate(R.layout.view_matchlist_tab, null, false);
    }
}
