/*
 * Supplies TopListFragment pages from a replaceable list of tabs, passing each tab's category and
 * type to its fragment as arguments. setTabs swaps the list contents and tells the pager to
 * refresh. Tab views are built by the host-supplied TopListsTabCreator from each tab's title.
 * cleanup empties the list and drops the creator, so it belongs at the end of the adapter's use.
 */
package ag.sportradar.android.livescore.tournamentdetails.adapters;

import ag.sportradar.android.livescore.tournamentdetails.TopListTab;
import ag.sportradar.android.livescore.tournamentdetails.fragments.TopListFragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used to instantiate different TopListFragments based on their page position.
 */
public class TopListPagerAdapter extends FragmentStatePagerAdapter {

    // Stored data
    ///////////////////////////////////////////////////////////////////////////

    private List<TopListTab> tabs = new ArrayList<>();
    /**
     * Used only by getTabView, to turn a tab title into a tab view.
     */
    private TopListsTabCreator tabCreator = null;


    // Contructor
    ///////////////////////////////////////////////////////////////////////////

    public TopListPagerAdapter(@NonNull FragmentManager fm, TopListsTabCreator tabCreator) {
        super(fm);

        this.tabCreator = tabCreator;
    }


    // Public interface
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public Fragment getItem(int position) {
        TopListFragment topListFragment = new TopListFragment();
        Bundle data = new Bundle();
        // The keys match those read in TopListFragment.onCreate, where a missing value becomes -1.
        data.putInt("sr_args_statistics_context", tabs.get(position).category);
        data.putInt("sr_args_statistics_type", tabs.get(position).type);
        topListFragment.setArguments(data);
        return topListFragment;
    }

    @Override
    public int getCount() {
        // Starts at 0, so the pager shows no pages until setTabs is first called.
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    public void setTabs(List<TopListTab> tabs) {
        // Copies into the adapter's own list instead of keeping the caller's, so later changes to
        // the passed list do not alter the pages until setTabs runs again.
        this.tabs.clear();
        this.tabs.addAll(tabs);

        notifyDataSetChanged();
    }

    @NonNull
    public View getTabView(int position) {
        TopListTab tab = tabs.get(position);
        return tabCreator.createTabView(tab.title);
    }

    // Data provider
    ///////////////////////////////////////////////////////////////////////////

    public interface TopListsTabCreator {
        View createTabView(String title);
    }

    /**
     * Cleanup the resources
     */
    public void cleanup() {
        tabs.clear();
        tabCreator = null;
    }


}
