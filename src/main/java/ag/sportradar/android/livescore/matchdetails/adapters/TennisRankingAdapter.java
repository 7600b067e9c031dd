/*
 * Shows a tennis ranking list in a RecyclerView, one row per SRTeamTennis, and colours the ranking
 * bubble of players who take part in the current match. setData swaps in the list and up to two
 * players per side, then triggers a full rebind. doBindViewHolder compares each row's item with
 * those four references to pick the home or away colour. onItemClick passes the tapped item to the
 * optional listener set through setClickListener.
 */
package ag.sportradar.android.livescore.matchdetails.adapters;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.views.CrestView;
import ag.sportradar.android.livescore.views.livetable.SRLiveTablePositionBubble;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewAdapter;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewHolder;
import ag.sportradar.sdk.models.SRCountry;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTeamTennis;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TennisRankingAdapter extends BaseRecyclerViewAdapter<TennisRankingAdapter.TennisTableViewHolder> {

    private LivetableListClickListener clickListener;

    private List<SRTeamTennis> tennisItems;

    /**
     * team1 and team1second get the home colour in doBindViewHolder, and team2 and team2second get
     * the away colour; the second fields hold the partners passed as doubles teams, and null means
     * no highlight for that slot.
     */
    private SRTeamBase team1;
    private SRTeamBase team1second;

    private SRTeamBase team2;
    private SRTeamBase team2second;

    public interface LivetableListClickListener {
        void onTeamClicked(SRTeamBase team);
    }

    public TennisRankingAdapter() {
        this.tennisItems = new ArrayList<>();

        team1 = null;
        team1second = null;

        team2 = null;
        team2second = null;
    }

    /**
     * A null dataList leaves an empty list; otherwise the given list itself is kept, not a copy,
     * and any team argument may be null.
     */
    public void setData(List<SRTeamTennis> dataList, SRTeamBase team1, SRTeamBase team2, SRTeamBase doublesTeam1, SRTeamBase doublesTeam2) {
        tennisItems = new ArrayList<>();
        if (dataList != null) {
            tennisItems = dataList;
        }
        this.team1 = team1;
        this.team2 = team2;
        this.team1second = doublesTeam1;
        this.team2second = doublesTeam2;

        notifyDataSetChanged();
    }

    public void setClickListener(LivetableListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public TennisTableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Each row reuses the generic livetable row layout, with the tennis-specific part inflated
        // into its livetable_content container; attachToRoot is false because addView attaches it.
        View view = layoutInflater.inflate(R.layout.match_details_panel_livetable_row, parent, false);
        LinearLayout content = (LinearLayout) view.findViewById(R.id.livetable_content);
        content.addView(layoutInflater.inflate(R.layout.match_details_panel_livetable_row_tennis, content, false));
        return new TennisTableViewHolder(view);
    }

    @Override
    public void doBindViewHolder(TennisTableViewHolder holder, int position) {
        boolean isTeamInMatch = false;
        SRTeamTennis tennisItem = tennisItems.get(position);

        int positionBgColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.app_tertiary);
        int positionTextColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.app_secondary);

        // Comparisons run only when at least one main team is set, so partners set without team1
        // or team2 are never highlighted. The home pair is checked first, so a player found in
        // both pairs gets the home colour.
        if (team1 != null || team2 != null) {
            if (tennisItem.equals(team1) || tennisItem.equals(team1second)) {
                positionBgColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.app_home);
                isTeamInMatch = true;
            } else if (tennisItem.equals(team2) || tennisItem.equals(team2second)) {
                positionBgColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.app_away);
                isTeamInMatch = true;
            }
        }

        // Match players get white text on the home or away background; all other rows keep the
        // secondary colour on the tertiary background.
        if (isTeamInMatch) {
            positionTextColor = Color.WHITE;
        }
        holder.position.setData(String.valueOf(tennisItem.getRanking()), positionTextColor, positionBgColor);
        holder.teamName.setText(tennisItem.getName());
        holder.points.setText(String.valueOf(tennisItem.getPoints()));

        // The logo is loaded from the item only when it has a country.
        SRCountry country = tennisItem.getCountry();
        if (country != null)
            holder.teamLogo.loadImage(tennisItem);
    }

    @Override
    public int getItemCount() {
        return tennisItems.size();
    }

    static class TennisTableViewHolder extends BaseRecyclerViewHolder {

        public final LinearLayout livetable_tennis;

        public final SRLiveTablePositionBubble position;
        public final TextView teamName;
        public final CrestView teamLogo;
        public final TextView points;

        public TennisTableViewHolder(View view) {
            super(view);

            livetable_tennis = (LinearLayout) view.findViewById(R.id.livetable_tennis);

            position = (SRLiveTablePositionBubble) view.findViewById(R.id.livetable_position);
            teamName = (TextView) view.findViewById(R.id.livetable_team_name);
            teamLogo = (CrestView) view.findViewById(R.id.livetable_team_logo);
            // Points are looked up inside the tennis sub-layout that onCreateViewHolder added to
            // the row.
            points = (TextView) livetable_tennis.findViewById(R.id.tennistable_points_number);

        }
    }

    /**
     * pos indexes tennisItems, so it matches the order from the last setData call.
     */
    @Override
    public void onItemClick(View underlyingView, int pos) {
        if (clickListener != null) {
            clickListener.onTeamClicked(tennisItems.get(pos));
        }
    }
}
