/*
 * Renders league-table rows made of a position bubble, crest, team name and a configurable set of
 * value columns. The column list passed to the constructor decides both how many TextViews each
 * holder creates and which value each one shows in bind, so they stay aligned by index.
 * doBindViewHolder picks background and text colours for each row: the two match teams first, then
 * branded position ranges, then neutral defaults. It then delegates filling the row to the holder.
 * Row taps are forwarded to the listener as that row's team.
 */
package ag.sportradar.android.livescore.matchdetails.adapters;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.views.CrestView;
import ag.sportradar.android.livescore.views.livetable.SRLiveTablePositionBubble;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewAdapter;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewHolder;
import ag.sportradar.sdk.enums.SRConstLiveTableItemType;
import ag.sportradar.sdk.models.SRLiveTableItem;
import ag.sportradar.sdk.models.SRTeamBase;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivetableAdapter extends BaseRecyclerViewAdapter<LivetableAdapter.LivetableViewHolder> {

    public interface LivetableListClickListener {
        void onTeamClicked(SRTeamBase team);
    }

    /**
     * Non-static because bind reads the adapter's columns list to decide what each column shows.
     */
    public class LivetableViewHolder extends BaseRecyclerViewHolder {

        private final SRLiveTablePositionBubble positionBubble;
        private final CrestView logo;
        private final TextView name;
        private final TextView[] textViewColumns;

        public LivetableViewHolder(View view, TextView[] textViewColumns) {
            super(view);
            positionBubble = (SRLiveTablePositionBubble) view.findViewById(R.id.livetable_position);
            logo = (CrestView) view.findViewById(R.id.livetable_logo);
            name = (TextView) view.findViewById(R.id.livetable_name);
            this.textViewColumns = textViewColumns;
        }

        /**
         * Column i shows the value for columns.get(i), except for two types that combine two
         * values into one text.
         */
        public void bind(SRLiveTableItem data, int bgColor, int textColor) {
            positionBubble.setData(data.getValues().get(SRConstLiveTableItemType.POSITION) + "", textColor, bgColor);
            logo.loadImage(data.getTeam());
            name.setText(data.getTeam().getName());
            for (int i = 0; i < textViewColumns.length; i++) {
                switch (columns.get(i)) {
                    // Shows goals for and against, so 34 scored and 12 conceded becomes "34/12".
                    case GOALS_AGAINST_TOTAL:
                        int goalsFor = (int) data.getValues().get(SRConstLiveTableItemType.GOALS_FOR_TOTAL);
                        int goalsAgainst = (int) data.getValues().get(SRConstLiveTableItemType.GOALS_AGAINST_TOTAL);
                        textViewColumns[i].setText(String.format("%d/%d", goalsFor, goalsAgainst));
                        break;
                    // Shows points earned and then the points still available: 40 points with a
                    // maximum of 52 becomes "40:12".
                    case MAX_POINTS_TOTAL:
                        int pointsTotal = (int)data.getValues().get(SRConstLiveTableItemType.POINTS_TOTAL);
                        int maxPointsTotal = (int)data.getValues().get(SRConstLiveTableItemType.MAX_POINTS_TOTAL);
                        textViewColumns[i].setText(String.format("%d:%d", pointsTotal, maxPointsTotal - pointsTotal));
                        break;
                    default:
                        // String concatenation prints "null" when the map has no value for this
                        // column.
                        textViewColumns[i].setText(data.getValues().get(columns.get(i)) + "");
                        break;
                }
            }
        }
    }

    /**
     * Reused for every column: zero width with weight 1 splits the container's width equally among
     * the columns.
     */
    private final LinearLayout.LayoutParams COLUMN_LAYOUT_PARAMS = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);

    private final List<SRConstLiveTableItemType> columns; // Make sure this is ordered ensuring a clear mapping between a column index and an enum type.
    private final int bgColor;
    private final int textColor;
    private final int team1Color;
    private final int team2Color;

    private SRTeamBase team1 = null;
    private SRTeamBase team2 = null;

    private LivetableListClickListener clickListener;

    private List<SRLiveTableItem> items = new ArrayList<>();
    /**
     * Maps a background colour to a list of rows; doBindViewHolder matches the list against the
     * zero-based adapter position.
     */
    private Map<Integer, List<Integer>> brandedColors = new HashMap<>();

    public LivetableAdapter(Context context, List<SRConstLiveTableItemType> columns) {
        this.columns = columns;
        bgColor = ContextCompat.getColor(context, R.color.app_neutral);
        textColor = ContextCompat.getColor(context, R.color.app_secondary);
        team1Color = ContextCompat.getColor(context, R.color.app_home);
        team2Color = ContextCompat.getColor(context, R.color.app_away);
    }

    public void setTeam1(SRTeamBase team) {
        this.team1 = team;
    }

    public void setTeam2(SRTeamBase team) {
        this.team2 = team;
    }

    /**
     * A null list keeps the current rows but still triggers a refresh.
     */
    public void setItems(List<SRLiveTableItem> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * A colour that is already present has its list replaced, not merged.
     */
    public void addBrandedColors(Integer color, List<Integer> ranks) {
        brandedColors.put(color, ranks);
    }

    public void setClickListener(LivetableListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public LivetableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.layout_livetable_item, parent, false);

        // Each holder gets its own fresh set of columns, added in list order so that the view
        // index matches the column index.
        LinearLayout columnsContainer = (LinearLayout) root.findViewById(R.id.livetable_columns);
        TextView[] textViewColumns = new TextView[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            textViewColumns[i] = createColumn(columnsContainer.getContext());
            columnsContainer.addView(textViewColumns[i]);
        }

        return new LivetableViewHolder(root, textViewColumns);
    }

    private TextView createColumn(Context context) {
        // The view is inflated without a parent, so its XML layout params do not apply; that is
        // why the shared weighted params are set here.
        TextView result = (TextView) LayoutInflater.from(context).inflate(R.layout.livetable_column, null).findViewById(R.id.livetable_column);
        result.setLayoutParams(COLUMN_LAYOUT_PARAMS);
        return result;
    }

    @Override
    public void doBindViewHolder(LivetableViewHolder holder, int position) {
        SRLiveTableItem item = items.get(position);

        int finalBGColor = bgColor;
        int finalTextColor = textColor;
        // Team highlighting wins over branding, and team1 is checked before team2; matching uses
        // the team's equals.
        if (item.getTeam().equals(team1)) {
            finalBGColor = team1Color;
            finalTextColor = Color.WHITE;
        } else if (item.getTeam().equals(team2)) {
            finalBGColor = team2Color;
            finalTextColor = Color.WHITE;
        } else {
            // HashMap iteration order is not defined, so when a position appears under several
            // colours, which colour wins is not fixed; the first match ends the search.
            for (Integer color : brandedColors.keySet()) {
                if (brandedColors.get(color).contains(position)) {
                    finalBGColor = color;
                    // Branded rows draw their text in the same colour that unbranded rows use as
                    // background.
                    finalTextColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.app_neutral);
                    break;
                }
            }
        }

        holder.bind(item, finalBGColor, finalTextColor);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps are ignored while no listener is set.
        if (clickListener != null) {
            clickListener.onTeamClicked(items.get(position).getTeam());
        }
    }
}
