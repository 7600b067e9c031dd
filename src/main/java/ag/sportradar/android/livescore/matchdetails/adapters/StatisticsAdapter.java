/*
 * Turns match statistics into display records for a list of stat rows, each holding a name, text
 * for each side and a bar view. setItems builds one record per stat, and createStatisticTeamData
 * derives each side's number, display text and share from the sport-specific value type. Binding
 * copies the texts into the labels, hands the whole record to SRMatchStatsView and dims the bar
 * for background-type rows. Stable ids come from the stat name's hash.
 */
package ag.sportradar.android.livescore.matchdetails.adapters;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.views.SRMatchStatsView;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewAdapter;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewHolder;
import ag.sportradar.sdk.enums.SRConstMatchStatValueType;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.enums.SRConstStatistics;
import ag.sportradar.sdk.models.SRMatchStat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StatisticsAdapter extends BaseRecyclerViewAdapter<StatisticsAdapter.StatisticViewHolder> {

    public class StatisticViewHolder extends BaseRecyclerViewHolder {

        public final TextView name;
        public final SRMatchStatsView value;
        public final TextView homeStatValue;
        public final TextView awayStatValue;

        public StatisticViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.statName);
            value = (SRMatchStatsView) view.findViewById(R.id.statValue);
            homeStatValue = (TextView) view.findViewById(R.id.homeStatValue);
            awayStatValue = (TextView) view.findViewById(R.id.awayStatValue);
        }
    }

    /**
     * Rows whose displayType equals this value have their bar drawn at half opacity.
     */
    public static final int STAT_DISPLAY_TYPE_BACKGROUND = 0x2;

    private List<SRMatchStatsView.StatisticItemData> items = new ArrayList<>();

    private final String textPercentage;

    public StatisticsAdapter(Context context) {
        super();
        setHasStableIds(true);
        textPercentage = context.getString(R.string.general_percentage);
    }

    public void setItems(List<SRMatchStat> stats, SRConstSports sportId) {
        items.clear();

        if (stats != null) {
            for (SRMatchStat stat : stats) {
                SRMatchStatsView.StatisticItemData itemData = new SRMatchStatsView.StatisticItemData();
                itemData.name = stat.getName();
                itemData.type = stat.getType().toString();
                // Only extended types get a non-zero for/total share computed further down.
                itemData.useExtendedValues = stat.getType().getValueType(sportId) == SRConstMatchStatValueType.EXTENDED;
                itemData.team1 = createStatisticTeamData(stat, true, itemData.useExtendedValues, sportId);
                itemData.team2 = createStatisticTeamData(stat, false, itemData.useExtendedValues, sportId);

                items.add(itemData);
            }
        }
        notifyDataSetChanged();
    }

    private SRMatchStatsView.StatisticTeamItemData createStatisticTeamData(SRMatchStat stat, boolean isHome, boolean useExtendedValues, SRConstSports sportId) {
        SRMatchStatsView.StatisticTeamItemData data = new SRMatchStatsView.StatisticTeamItemData();
        // Any value type other than a plain number is shown with its for/total breakdown
        boolean useExtendedString = stat.getType().getValueType(sportId) != SRConstMatchStatValueType.NUMBER;

        int rawValue = isHome ? stat.getValueTeam1() : stat.getValueTeam2();
        int rawTotal = isHome ? stat.getTeam1StatTotal() : stat.getTeam2StatTotal();
        float rawFor = isHome ? stat.getTeam1StatFor() : stat.getTeam2StatFor();

        data.value = rawValue;

        // Ball possession shows only the value with the percentage text. Other non-number types
        // add a for/total breakdown, placed after the value for home and before it for away. With
        // percentage text P, home 60, for 12 and total 20 gives "60P (12/20)", and for away
        // "(12/20) 60P".
        if (useExtendedString || stat.getType() == SRConstStatistics.STATISTICS_BALL_POSSESSION) {
            if (stat.getType() == SRConstStatistics.STATISTICS_BALL_POSSESSION) {
                data.displayValue = data.value + textPercentage;
            } else {
                String percentageString = isHome ? "%1$s%2$s (%3$d/%4$d)" : "(%3$d/%4$d) %1$s%2$s";
                // A negative value is shown as 0 only in the text; data.value keeps the raw
                // number.
                data.displayValue = String.format(percentageString, data.value < 0 ? 0 : data.value, textPercentage, (int) rawFor, rawTotal);
            }
        } else if (stat.getType().name().equals("STATISTICS_TIME_SPENT_IN_LEAD")) {
            data.displayValue = String.valueOf(data.value / 60);
        } else {
            data.displayValue = String.valueOf(data.value);
        }

        // The share is for divided by total, only for extended types with a positive total; 12 of
        // 20 gives 0.6. In every other case it is 0, which also avoids dividing by zero.
        data.extendedShare = useExtendedValues ? rawTotal > 0 ? rawFor / (float) rawTotal : 0 : 0;

        return data;
    }

    @Override
    public StatisticViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new StatisticViewHolder(layoutInflater.inflate(R.layout.match_details_panel_statistics_item, parent, false));
    }

    @Override
    public void doBindViewHolder(StatisticsAdapter.StatisticViewHolder holder, int position) {
        SRMatchStatsView.StatisticItemData item = items.get(position);

        holder.name.setText(item.name);
        holder.homeStatValue.setText(item.team1.displayValue);
        holder.awayStatValue.setText(item.team2.displayValue);
        holder.value.setData(item);

        float alpha = item.displayType == STAT_DISPLAY_TYPE_BACKGROUND ? 0.5f : 1f;
        // Alpha is only changed when a recycled view's current value differs.
        if(holder.value.getAlpha() != alpha) {
            holder.value.setAlpha(alpha);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the hash of the stat name, so two stats with the same name share an id, and a
        // null name throws here.
        return items.get(position).name.hashCode();
    }

}
