/*
 * Shows statistic rows in a recycler view, each with a name and a value. setItems replaces the
 * whole list and redraws it. Each row is inflated from the statistic row layout and filled from
 * the model at its position.
 */
package ag.sportradar.android.livescore.playerdetails.adapters;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.playerdetails.PlayerStatModel;
import ag.sportradar.android.livescore.playerdetails.items.PlayerStatItem;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewAdapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom adapter for player statistics
 */
public class PlayerStatsAdapter extends BaseRecyclerViewAdapter<PlayerStatItem> {
    @NonNull
    private List<PlayerStatModel> displayedItems;

    public PlayerStatsAdapter() {
        this.displayedItems = new ArrayList<>();
    }

    @Override
    public PlayerStatItem onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false so that the recycler view, not the inflater, adds the row to the
        // parent.
        return new PlayerStatItem(layoutInflater.inflate(R.layout.player_info_panel_statistic_row,
                parent, false));

    }

    @Override
    public void doBindViewHolder(PlayerStatItem holder, int position) {
        holder.populateView(displayedItems.get(position));
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    /**
     * Copies the items into the held list instead of keeping the caller's list, then rebinds every
     * row. An empty list clears all rows.
     */
    public void setItems(List<? extends PlayerStatModel> items) {
        this.displayedItems.clear();
        this.displayedItems.addAll(items);
        notifyDataSetChanged();
    }
}
