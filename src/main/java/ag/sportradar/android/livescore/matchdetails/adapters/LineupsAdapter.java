/*
 * Flattens a home and a visitor lineup into a list of typed rows for a RecyclerView, pairing the
 * two sides' entries on each row. setData rebuilds the rows in a fixed order: info, pitch,
 * managers, then a starting header with player pairs and a substitutes header with sorted player
 * pairs. It then notifies the view. getItemViewType exposes each row's LineupsType value,
 * onCreateViewHolder maps that value to a holder class and layout, and doBindViewHolder hands the
 * row's stored values to the holder.
 */
package ag.sportradar.android.livescore.matchdetails.adapters;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.matchdetails.items.lineup.LineupItem;
import ag.sportradar.android.livescore.matchdetails.items.lineup.LineupItemInfo;
import ag.sportradar.android.livescore.matchdetails.items.lineup.LineupItemManager;
import ag.sportradar.android.livescore.matchdetails.items.lineup.LineupItemPitch;
import ag.sportradar.android.livescore.matchdetails.items.lineup.LineupItemPlayer;
import ag.sportradar.android.livescore.matchdetails.items.lineup.LineupItemText;
import ag.sportradar.android.livescore.matchdetails.items.lineup.LineupsDataItem;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewAdapter;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchLineups;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRTeamBase;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineupsAdapter extends BaseRecyclerViewAdapter<LineupItem> {

    /**
     * The int values serve as RecyclerView view type codes, and onCreateViewHolder matches against
     * them, so each must stay distinct.
     */
    public enum LineupsType {
        INFO(0),
        TEXT(1),
        PITCH(2),
        MANAGER(3),
        PLAYER(4);

        private int val;

        LineupsType(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

    public interface LineupsListClickListener {
        void onPlayerClicked(SRPlayer player, SRTeamBase team);
    }

    /**
     * Rebuilt by setData; adapter position i maps to items.get(i) in both getItemViewType and
     * doBindViewHolder.
     */
    private List<LineupsDataItem> items = new ArrayList<>();
    private LineupsListClickListener clickListener;

    /**
     * Sorts ascending by the default position's player position number. A player with no position,
     * or no default position, counts as 0, so players given positions 5, none and 2 sort as none,
     * 2, 5.
     */
    private Comparator<SRPlayer> playerComparator = new Comparator<SRPlayer>() {
        public int compare(SRPlayer player1, SRPlayer player2) {
            int player1Position = 0;
            int player2Position = 0;
            if (player1.getPosition() != null && player1.getPosition().getDefaultPosition() != null) {
                player1Position = player1.getPosition().getDefaultPosition().getPlayerPosition();
            }

            if (player2.getPosition() != null && player2.getPosition().getDefaultPosition() != null) {
                player2Position = player2.getPosition().getDefaultPosition().getPlayerPosition();
            }
            return player1Position - player2Position;
        }
    };

    /**
     * Both lineups are required; if either is null the list stays empty, but the view is still
     * notified, so rows from an earlier call disappear.
     */
    public void setData(SRMatchBase match, SRMatchLineups localLineup, SRMatchLineups visitorsLineup) {
        items.clear();
        if (localLineup != null && visitorsLineup != null) {
            // TextUtils.isEmpty treats null and "" alike, so both teams need a real formation
            // string.
            boolean showFormation = !TextUtils.isEmpty(localLineup.getFormation()) && !TextUtils.isEmpty(visitorsLineup.getFormation());
            // The info row only ever appears together with the pitch row, and only when at least
            // one side is flagged as a possible lineup.
            if (showFormation && (localLineup.isPossibleLineup() || visitorsLineup.isPossibleLineup())) {
                items.add(new LineupsDataItem(LineupsType.INFO, null, null, null));
            }
            if (showFormation) {
                items.add(new LineupsDataItem(LineupsType.PITCH, match, localLineup.getFormation(), visitorsLineup.getFormation()));
            }

            // Both managers must be present; if one is missing, the whole managers row is dropped.
            if (localLineup.getManager() != null && visitorsLineup.getManager() != null) {
                items.add(new LineupsDataItem(LineupsType.MANAGER, match, localLineup.getManager(), visitorsLineup.getManager()));
            }

            // The header appears if either side has starters, and the shorter side is padded with
            // nulls. For example, 11 local and 10 visitor starters give 11 rows, and the last row
            // has a null visitor player.
            if (localLineup.getStartingLineup().size() > 0 || visitorsLineup.getStartingLineup().size() > 0) {
                items.add(new LineupsDataItem(LineupsType.TEXT, R.string.lineups_starting, null, null));
                SRPlayer localPlayer, visitorsPlayer;
                int maxSize = Math.max(localLineup.getStartingLineup().size(), visitorsLineup.getStartingLineup().size());
                for (int i = 0; i < maxSize; i++) {
                    // Reset on every pass so that a side with no player at this index is passed as
                    // null rather than keeping the previous row's player.
                    localPlayer = null;
                    visitorsPlayer = null;
                    if (localLineup.getStartingLineup().size() > i) {
                        localPlayer = localLineup.getStartingLineup().get(i);
                    }
                    if (visitorsLineup.getStartingLineup().size() > i) {
                        visitorsPlayer = visitorsLineup.getStartingLineup().get(i);
                    }
                    items.add(new LineupsDataItem(LineupsType.PLAYER, match, localPlayer, visitorsPlayer));
                }
            }

            if (localLineup.getSubstitutes().size() > 0 || visitorsLineup.getSubstitutes().size() > 0) {
                items.add(new LineupsDataItem(LineupsType.TEXT, R.string.lineups_substitutes, null, null));
                // Sorting is done in place on the lists returned by the lineup objects, whereas
                // starters keep the order they arrive in.
                Collections.sort(localLineup.getSubstitutes(), playerComparator);
                Collections.sort(visitorsLineup.getSubstitutes(), playerComparator);
                SRPlayer localPlayer, visitorsPlayer;
                int maxSize = Math.max(localLineup.getSubstitutes().size(), visitorsLineup.getSubstitutes().size());
                for (int i = 0; i < maxSize; i++) {
                    localPlayer = null;
                    visitorsPlayer = null;
                    if (localLineup.getSubstitutes().size() > i) {
                        localPlayer = localLineup.getSubstitutes().get(i);
                    }
                    if (visitorsLineup.getSubstitutes().size() > i) {
                        visitorsPlayer = visitorsLineup.getSubstitutes().get(i);
                    }
                    items.add(new LineupsDataItem(LineupsType.PLAYER, match, localPlayer, visitorsPlayer));
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setClickListener(LineupsListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A viewType that matches no LineupsType value returns null.
     */
    @Override
    public LineupItem onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        LineupItem lineupItem = null;
        if (viewType == LineupsType.INFO.getVal()) {
            lineupItem = new LineupItemInfo(inflater.inflate(R.layout.lineup_info, parent, false));
        } else if (viewType == LineupsType.TEXT.getVal()) {
            lineupItem = new LineupItemText(inflater.inflate(R.layout.lineup_text, parent, false));
        } else if (viewType == LineupsType.PITCH.getVal()) {
            lineupItem = new LineupItemPitch(inflater.inflate(R.layout.lineup_pitch, parent, false));
        } else if (viewType == LineupsType.MANAGER.getVal()) {
            lineupItem = new LineupItemManager(inflater.inflate(R.layout.lineup_manager, parent, false));
        } else if (viewType == LineupsType.PLAYER.getVal()) {
            lineupItem = new LineupItemPlayer(inflater.inflate(R.layout.lineup_player, parent, false));
            ((LineupItemPlayer)lineupItem).setClickListener(clickListener);
        }
        return lineupItem;
    }

    @Override
    public void doBindViewHolder(LineupItem holder, int position) {
        LineupsDataItem item = items.get(position);
        // Passes the row's three stored values straight through; each holder type decides how to
        // read them.
        holder.populateView(item.getData(), item.getTeam1(), item.getTeam2());
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().getVal();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
