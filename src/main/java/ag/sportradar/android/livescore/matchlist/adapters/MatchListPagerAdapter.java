/*
 * Base for match-list pagers built on `FragmentStatePagerAdapter`. Subclasses supply the pages,
 * the default page and the tab views, and put live fragments into `referenceMap` so
 * `refreshMatchList` can refresh them. Tab views come from a `TabCreator` layout with three text
 * fields: each is hidden when its value is null, and all three turn the secondary color when the
 * tab is inactive.
 */
package ag.sportradar.android.livescore.matchlist.adapters;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.matchlist.fragments.DayMatchListFragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public abstract class MatchListPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The layout returned by `TabCreator` must contain all three text view ids.
     */
    public static class TabViewHolder {

        public final View view;
        public final TextView txtTitle;
        public final TextView txtText;
        public final TextView txtSubtitle;

        public TabViewHolder(View view) {
            this.view = view;
            txtTitle = (TextView) view.findViewById(R.id.txtTabTitle);
            txtText = (TextView) view.findViewById(R.id.txtTabText);
            txtSubtitle = (TextView) view.findViewById(R.id.txtTabSubtitle);
        }
    }

    public interface TabCreator {
        View createTabView();
    }

    /**
     * Filled and emptied by subclasses, keyed by page position.
     */
    protected SparseArray<Fragment> referenceMap = new SparseArray<>();

    private TabCreator tabCreator = null;
    private int secondaryColor;

    public MatchListPagerAdapter(FragmentManager fm, Context context, TabCreator tabCreator) {
        super(fm);
        secondaryColor = ContextCompat.getColor(context, R.color.app_secondary_tab);
        this.tabCreator = tabCreator;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes `notifyDataSetChanged` drop and recreate every page fragment.
        return POSITION_NONE;
    }

    public abstract int getDefaultPagePosition();

    @NonNull
    public abstract View getTabView(int position);

    /**
     * Only `DayMatchListFragment` entries are refreshed; any other fragment type is skipped.
     */
    public void refreshMatchList() {
        for (int i = 0; i < referenceMap.size(); i++) {
            final Fragment f = referenceMap.get(referenceMap.keyAt(i));
            if (f instanceof DayMatchListFragment) {
                ((DayMatchListFragment) f).refreshMatches();
            }
        }
    }

    /**
     * `createTabView` needs `tabCreator`, so no tabs can be built after this call.
     */
    public void cleanup() {
        referenceMap.clear();
        tabCreator = null;
    }

    /**
     * Colors are changed only for inactive tabs, so active tabs keep the layout's colors. The
     * calendar pager, for example, passes a null title, so that field is hidden.
     */
    protected View createTabView(String text, String title, String subtitle, boolean inactive) {
        TabViewHolder tabView = new TabViewHolder(tabCreator.createTabView());
        if (inactive) {
            tabView.txtTitle.setTextColor(secondaryColor);
            tabView.txtText.setTextColor(secondaryColor);
            tabView.txtSubtitle.setTextColor(secondaryColor);
        }

        if (title == null) {
            tabView.txtTitle.setVisibility(View.GONE);
        } else {
            tabView.txtTitle.setText(title);
            tabView.txtTitle.setVisibility(View.VISIBLE);
        }

        if (text == null) {
            tabView.txtText.setVisibility(View.GONE);
        } else {
            tabView.txtText.setText(text);
            tabView.txtText.setVisibility(View.VISIBLE);
        }

        if (subtitle == null) {
            tabView.txtSubtitle.setVisibility(View.GONE);
        } else {
            tabView.txtSubtitle.setText(subtitle);
            tabView.txtSubtitle.setVisibility(View.VISIBLE);
        }

        return tabView.view;
    }
}
