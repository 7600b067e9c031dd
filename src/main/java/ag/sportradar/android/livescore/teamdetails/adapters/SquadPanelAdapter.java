/*
 * Shows a team squad in a RecyclerView as one flat list of position header rows and player rows,
 * and filters the player rows by name. setData fills allItems, the master list, and copies it into
 * displayedItems. SquadFilter builds a subset of allItems on a worker thread; publishResults then
 * replaces displayedItems, redraws, and reports the count and constraint to the delegate. Binding,
 * view types, item count and click handling all read displayedItems, so adapter positions always
 * index the list currently shown. A player click passes the team from setTeam and the player to
 * the listener from setCallback.
 */
package ag.sportradar.android.livescore.teamdetails.adapters;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.ImageLoader;
import ag.sportradar.android.livescore.matchlist.adapters.MatchListAdapter;
import ag.sportradar.android.livescore.teamdetails.OnPlayerClickListener;
import ag.sportradar.android.livescore.teamdetails.panels.TeamSquadPanel;
import ag.sportradar.android.livescore.views.CrestView;
import ag.sportradar.sdk.enums.SRConstPlayerPosition;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRTeamSquadBase;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SquadPanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static final int VIEW_TYPE_POSITION = 0;
    private static final int VIEW_TYPE_PLAYER = 1;
    private OnPlayerClickListener callback;

    private static abstract class SquadItem { }

    private static class PositionSquadItem extends SquadItem {
        public final String position;

        private PositionSquadItem(String position) {
            this.position = position;
        }
    }

    private static class PlayerSquadItem extends SquadItem {
        public final SRPlayer player;

        private PlayerSquadItem(SRPlayer player) {
            this.player = player;
        }
    }

    private SRTeamSquadBase team;
    private List<SquadItem> allItems = new ArrayList<>();
    private List<SquadItem> displayedItems = new ArrayList<>();
    private SquadFilter filter = new SquadFilter();
    @NonNull
    private final MatchListAdapter.FilterAdapterDelegate delegate;

    // ==============================================================================================

    private class SquadFilter extends Filter {
        /**
         * Last non-null constraint published. A re-run through filter(null) falls back to it, so
         * filtering "mes", then calling setEnabled, filters by "mes" again.
         */
        private CharSequence constraint;

        public void setEnabled(boolean enabled) {
            // re-run filtering with the last used constraint
            filter(null);
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Builds a separate list on the filter's worker thread; publishResults replaces the
            // adapter list with it on the main thread.
            List<SquadItem> filteredItems = new ArrayList<>();

            String usedConstraint = "";

            if (charSequence != null) {
                usedConstraint = charSequence.toString();
            }
            else if (this.constraint != null) {
                usedConstraint = this.constraint.toString();
            }

            // An empty constraint shows every item, headers included. Any other constraint keeps
            // only player rows, so position headers disappear while searching.
            if (usedConstraint.equals("")) {
                filteredItems.addAll(allItems);
            }
            else {
                for (int i = 0; i < allItems.size(); i++) {
                    SquadItem item = allItems.get(i);

                    if (item instanceof PlayerSquadItem) {
                        PlayerSquadItem playerSquadItem = (PlayerSquadItem)item;

                        if (matchesFilter(playerSquadItem.player, usedConstraint)) {
                            filteredItems.add(playerSquadItem);
                        }
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.count = filteredItems.size();
            // Returned as a fresh ArrayList because publishResults casts values to ArrayList
            // before copying it into displayedItems.
            results.values = new ArrayList<>(filteredItems);
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // A null constraint comes from a re-run, so the remembered text is kept and still
            // reported to the delegate.
            if (constraint != null) {
                this.constraint = constraint;
            }

            displayedItems.clear();

            if (filterResults.values != null) {
                displayedItems.addAll((ArrayList<SquadItem>)filterResults.values);
            }

            notifyDataSetChanged();

            // Reports the shown row count, a true flag and the stored constraint, or null if none
            // was ever published.
            delegate.adapterFinishedDisplayingData(displayedItems.size(), true, (filter.constraint != null) ? filter.constraint.toString() : null);
        }

        private boolean matchesFilter(SRPlayer player, String constraint) {
            // Case-insensitive substring test on the full name. For example, "RON" matches
            // "Ronaldo". A null or empty constraint matches every player.
            return (constraint == null || constraint.isEmpty() || player.getFullname().toLowerCase().contains(constraint.toLowerCase()));
        }
    }

    // ==============================================================================================

    private static class PositionViewHolder extends RecyclerView.ViewHolder {
        public final TextView positionName;

        public PositionViewHolder(View view) {
            super(view);

            positionName = (TextView) view.findViewById(R.id.squad_position_name);
        }

        public void populateView(PositionSquadItem data) {
            positionName.setText(data.position);
        }
    }

    // ==============================================================================================

    private class PlayerViewHolder extends RecyclerView.ViewHolder {
        public final TextView number;
        public final TextView name;
        public final TextView height;
        public final TextView age;
        public final TextView country;
        public final CrestView countryImage;

        public PlayerViewHolder(View view) {
            super(view);

            number = (TextView) view.findViewById(R.id.player_number);
            name = (TextView) view.findViewById(R.id.player_name);
            country = (TextView) view.findViewById(R.id.player_country);
            countryImage = (CrestView) view.findViewById(R.id.player_country_image);
            height = (TextView) view.findViewById(R.id.player_height);
            age = (TextView) view.findViewById(R.id.player_age);
        }

        public void populateView(PlayerSquadItem data) {
            final SRPlayer player = data.player;

            int playerNumber = player.getShirtNumber();
            // A shirt number of zero or below shows the empty-score placeholder instead of a
            // digit.
            number.setText(playerNumber > 0 ? String.valueOf(playerNumber) : itemView.getContext().getResources().getString(R.string.score_empty));
            name.setText(player.getFullname());

            if (player.getNationality() != null) {
                country.setText(player.getNationality().getCountryName());
            }

            // The player photo goes into the crest image. If loading fails, the callback draws the
            // nationality flag instead. With no URL, the flag is drawn directly, and with no
            // nationality nothing is loaded.
            String playerImageUrl = player.playerImageURL();

            if (playerImageUrl != null && !playerImageUrl.isEmpty()) {
                ImageLoader.loadImage(countryImage.teamCrest, playerImageUrl, new ImageLoader.ImageFailedCallback() {
                    @Override
                    public void onError() {
                        if (player.getNationality() != null) {
                            countryImage.loadCountryFlag(player.getNationality(), countryImage.teamCrest, player.getFullname(), true, false);
                        }
                    }
                });
            }
            else if (player.getNationality() != null) {
                countryImage.loadCountryFlag(player.getNationality(), countryImage.teamCrest, player.getFullname(), true, false);
            }

            // Height and age fall back to the same placeholder string used for a missing shirt
            // number.
            if (player.getHeight() > 0) {
                height.setText(String.valueOf(player.getHeight()));
            }
            else {
                height.setText(itemView.getContext().getResources().getString(R.string.score_empty));
            }

            if (player.getBirthDate() != null) {
                this.age.setText(String.valueOf(calculateAge(player.getBirthDate())));
            }
            else {
                this.age.setText(itemView.getContext().getResources().getString(R.string.score_empty));
            }
        }

        /**
         * Takes the year difference and subtracts one if this year's birthday has not come yet,
         * using the default time zone. For example, born 20 Aug 1990 and today 5 Aug 2024: 2024 -
         * 1990 = 34, same month and 5 < 20, so the result is 33.
         */
        private int calculateAge(Date dateOfBirth) {
            Calendar dob = Calendar.getInstance();
            dob.setTime(dateOfBirth);

            Calendar today = Calendar.getInstance();

            int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

            if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)) {
              age--;
            }
            else if (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)) {
              age--;
            }

            return age;
        }
    }

    // ==============================================================================================

    public SquadPanelAdapter(@NonNull MatchListAdapter.FilterAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    // ==============================================================================================

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        // Final so the click listener below can ask this holder for its current adapter position.
        final RecyclerView.ViewHolder item;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_TYPE_POSITION) {
            View view = layoutInflater.inflate(R.layout.team_details_panel_squad_position_group, parent, false);
            item = new PositionViewHolder(view);
        }
        else if (viewType == VIEW_TYPE_PLAYER) {
            View view = layoutInflater.inflate(R.layout.team_details_panel_squad_player_row, parent, false);
            item = new PlayerViewHolder(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION (-1) while the row is being laid out,
                    // so such clicks are ignored.
                    int position = item.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Reads displayedItems, so a click on a filtered list resolves to the player
                    // actually shown at that row.
                    SquadItem squadItem = displayedItems.get(position);

                    if (squadItem instanceof PlayerSquadItem && callback != null) {
                        callback.onPlayerClick(team, ((PlayerSquadItem)squadItem).player);
                    }
                }
            });
        }
        else {
            item = null;
        }

        return item;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
        SquadItem item = displayedItems.get(position);
        final int viewType = getItemViewType(position);

        if (viewType == VIEW_TYPE_POSITION) {
            PositionViewHolder viewHolder = (PositionViewHolder)holder;
            viewHolder.populateView((PositionSquadItem)item);
        }
        else if (viewType == VIEW_TYPE_PLAYER) {
            PlayerViewHolder viewHolder = (PlayerViewHolder)holder;
            viewHolder.populateView((PlayerSquadItem)item);
        }
    }

    @Override
    public int getItemViewType( int position ) {
        SquadItem item = displayedItems.get(position);

        if (item instanceof PositionSquadItem) {
            return VIEW_TYPE_POSITION;
        } else if (item instanceof PlayerSquadItem) {
            return VIEW_TYPE_PLAYER;
        }
        else {
            // Matches neither constant, so onCreateViewHolder would produce no holder for it.
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    // ==============================================================================================

    public void setData(List<SRConstPlayerPosition> playerPositionsOrder, Map<SRConstPlayerPosition, TeamSquadPanel.PlayerPositionWrapper> positionPlayerMap) {
        // For each position in the given order, adds a header row named from the wrapper's
        // positionName, followed by that position's players. Each position in the order list needs
        // an entry in the map.
        allItems.clear();

        for(SRConstPlayerPosition position : playerPositionsOrder) {
            TeamSquadPanel.PlayerPositionWrapper playerPositionWrapper = positionPlayerMap.get(position);

            allItems.add(new PositionSquadItem(playerPositionWrapper.positionName));

            for(SRPlayer player : playerPositionWrapper.players) {
                allItems.add(new PlayerSquadItem(player));
            }
        }

        // The displayed list is reset to everything, so a previous filter is not re-applied. This
        // method does not notify the RecyclerView itself.
        displayedItems.clear();
        displayedItems.addAll(allItems);
    }

    /**
     * Flat variant without position headers: every row is a player.
     */
    public void setData(List<? extends SRPlayer> players) {
        allItems.clear();

        for (SRPlayer player : players) {
            allItems.add(new PlayerSquadItem(player));
        }

        displayedItems.clear();
        displayedItems.addAll(allItems);
    }

    public void setCallback(OnPlayerClickListener callback) {
        this.callback = callback;
    }

    /**
     * Stored for click callbacks. Also triggers a full redraw, which picks up data set earlier by
     * setData.
     */
    public void setTeam(SRTeamSquadBase team) {
        this.team = team;

        notifyDataSetChanged();
    }
}
