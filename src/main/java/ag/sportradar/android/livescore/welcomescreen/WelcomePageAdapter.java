/*
 * Feeds a view pager with one WelcomeFragment per welcome step. Each fragment gets only its
 * position as an argument and fetches its step from the hosting activity, so this adapter's list
 * sets nothing but the page count.
 */
package ag.sportradar.android.livescore.welcomescreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelcomePageAdapter extends FragmentPagerAdapter {

    private List<WelcomeStep> pages = new ArrayList<>();

    public WelcomePageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPages(List<WelcomeStep> pages) {
        this.pages.clear();
        // Copies the entries, so a later change to the caller's list does not alter the count
        // until setPages runs again.
        this.pages.addAll(pages);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        WelcomeFragment welcomeFragment = new WelcomeFragment();
        Bundle args = new Bundle();
        // Position 0 becomes pageId 0, which the fragment passes to the delegate's getStep.
        args.putInt(WelcomeFragment.EXTRA_PAGE_ID, position);
        welcomeFragment.setArguments(args);
        return welcomeFragment;
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }
}
