/*
 * Feeds a view pager one page per panel builder, in the order given. The page count is the list
 * size, and each page's fragment is built by the builder at that position when the pager asks for
 * it.
 */
package ag.sportradar.android.livescore.playerdetails.adapters;

import ag.sportradar.android.livescore.base.PanelBuilder;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension of FragmentStatePagerAdapter adapter that renders views in the view pager
 */
public class PlayerDetailsAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds its own copy, so later changes to the caller's list do not alter the page count.
     */
    private final List<PanelBuilder> panelBuilders = new ArrayList<>();

    public PlayerDetailsAdapter(@NonNull FragmentManager fm, @NonNull List<PanelBuilder> panelBuilders) {
        super(fm);
        this.panelBuilders.addAll(panelBuilders);
    }

    @Override
    public int getCount() {
        return panelBuilders.size();
    }

    @Override
    public Fragment getItem(int position) {
        return panelBuilders.get(position).buildPanel();
    }
}
