/*
 * Creates TeamItemView holders for GenericListAdapter, inflating view_listitem_team without
 * attaching it to the parent and passing each holder the same notification-icon flag.
 */
package ag.sportradar.android.livescore.teams;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.adapters.GenericListAdapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 *
 *
 * Factory for creating {@link TeamItemView}
 *
 */
public class TeamsListItemFactory implements GenericListAdapter.GenericListViewFactory<TeamItemView> {

    /**
     * Fixed at construction and applied to every holder this factory creates.
     */
    private boolean showNotificationsIcon = false;

    public TeamsListItemFactory(boolean showNotificationsIcon) {
        this.showNotificationsIcon = showNotificationsIcon;
    }

    @Override
    public TeamItemView createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new TeamItemView(inflater.inflate(R.layout.view_listitem_team, parent, false),showNotificationsIcon);
    }
}
