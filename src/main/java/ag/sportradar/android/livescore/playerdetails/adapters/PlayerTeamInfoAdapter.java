/*
 * Backs the player team grid. setItems swaps in a new list of team entries and redraws. Each cell
 * is inflated from the team grid item layout and filled by its holder from the entry at the same
 * position.
 */
package ag.sportradar.android.livescore.playerdetails.adapters;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.playerdetails.items.PlayerTeamItem;
import ag.sportradar.android.livescore.playerdetails.items.PlayerTeamItemHolder;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewAdapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PlayerTeamInfoAdapter extends BaseRecyclerViewAdapter<PlayerTeamItemHolder> {
    @NonNull
    private List<PlayerTeamItem> displayedItems;

    public PlayerTeamInfoAdapter() {
        this.displayedItems = new ArrayList<>();
    }

    @Override
    public PlayerTeamItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new PlayerTeamItemHolder(layoutInflater.inflate(R.layout.player_info_team_grid_item, parent, false));

    }

    @Override
    public void doBindViewHolder(PlayerTeamItemHolder holder, int position) {
        // The position indexes straight into the held list, so it must match the list last passed
        // to setItems. getItemCount reads the same list.
        holder.populateView(displayedItems.get(position));
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    public void setItems(List<? extends PlayerTeamItem> items) {
        this.displayedItems.clear();
        this.displayedItems.addAll(items);
        notifyDataSetChanged();
    }
}
