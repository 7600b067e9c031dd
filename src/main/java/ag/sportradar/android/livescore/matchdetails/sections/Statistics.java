/*
 * Renders a list of two-sided statistics as rows inside a given LinearLayout. Each row view is
 * inflated once per statistic type, keyed by that type string, and reused by later update calls. A
 * reused row keeps the position it took when it was first added. update fills and styles the row
 * for each type in the list. It then resets rows whose type was left out, but it does not remove
 * them. cleanup detaches all rows and nulls the layout and inflater, so update must not be called
 * after it.
 */
package ag.sportradar.android.livescore.matchdetails.sections;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.views.SRMatchStatsView;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Statistics sections
 * <p>
 * Displays the match statistics container with all the available statistics displayed
 */
public class Statistics {
    /**
     * The stats data item will be rendered normally
     */
    public static final int STAT_DISPLAY_TYPE_NEUTRAL = 0;

    /**
     * The stats data item will be rendered highlighted
     */
    public static final int STAT_DISPLAY_TYPE_HIGHLIGHTED = 1;

    /**
     * The stats data item will be rendered in background
     */
    public static final int STAT_DISPLAY_TYPE_BACKGROUND = 2;

    /**
     * Maps a statistic type to its row view. The row's tag holds its StatItem, so a reused row
     * needs no further findViewById calls.
     */
    private Map<String, View> views = new HashMap<>();
    private LinearLayout matchStatisticsLayout;
    private LayoutInflater layoutInflater;

    /**
     * Both colors are resolved once in the constructor, from the layout's context.
     */
    private final int textColorHighlighted;
    private final int textColorBackground;

    public Statistics(LinearLayout matchStatisticsLayout) {
        this.matchStatisticsLayout = matchStatisticsLayout;

        this.layoutInflater = LayoutInflater.from(matchStatisticsLayout.getContext());

        this.textColorHighlighted = ContextCompat.getColor(matchStatisticsLayout.getContext(), R.color.app_text);
        this.textColorBackground = ContextCompat.getColor(matchStatisticsLayout.getContext(), R.color.app_secondary);

    }

    /**
     * Updates the statistics and displays them on screen
     *
     * @param statsDataList the statistics data to display in standard format
     */
    public void update(List<SRMatchStatsView.StatisticItemData> statsDataList) {
        // Records the types already drawn in this call. If the list repeats a type, only its first
        // item is drawn. For example, the list [A, B, A'] draws A and B and ignores A'.
        Set<String> processedViews = new HashSet<>();
        for (SRMatchStatsView.StatisticItemData data : statsDataList) {
            if (!processedViews.contains(data.type)) {
                View itemView = views.get(data.type);
                StatItem item;
                if (itemView == null) {
                    // The row is inflated with attachToRoot false, so it is added to the layout
                    // only by the explicit addView below.
                    itemView = layoutInflater.inflate(R.layout.match_details_panel_statistics_item, matchStatisticsLayout, false);
                    item = new StatItem();
                    item.name = (TextView) itemView.findViewById(R.id.statName);
                    item.value = (SRMatchStatsView) itemView.findViewById(R.id.statValue);
                    item.homeStatValue = (TextView) itemView.findViewById(R.id.homeStatValue);
                    item.awayStatValue = (TextView) itemView.findViewById(R.id.awayStatValue);

                    itemView.setTag(item);
                    views.put(data.type, itemView);
                } else {
                    item = (StatItem) itemView.getTag();
                }
                // A reused row is normally still attached from an earlier update. Adding a view
                // that already has a parent throws IllegalStateException, so only a new or
                // detached row is added.
                if (itemView.getParent() == null) {
                    matchStatisticsLayout.addView(itemView);
                }
                item.name.setText(data.name);
                // Shows the display value with the title value in parentheses, for example "67%
                // (2/3)".
                item.homeStatValue.setText(String.format("%s (%s)", data.team1.displayValue, data.team1.titleDisplayValue));
                item.awayStatValue.setText(String.format("%s (%s)", data.team2.displayValue, data.team2.titleDisplayValue));
                item.value.setData(data);

                // Background items fade to half opacity and all other items stay fully opaque.
                // Alpha is set only when it changes.
                final float statViewAlpha = (data.displayType == STAT_DISPLAY_TYPE_BACKGROUND) ? .5f : 1f;
                if (item.value.getAlpha() != statViewAlpha) {
                    item.value.setAlpha(statViewAlpha);
                }

                // Only highlighted items get the app_text color. Neutral and background items both
                // get the secondary color.
                final int textColor = (data.displayType == STAT_DISPLAY_TYPE_HIGHLIGHTED)
                        ? textColorHighlighted
                        : textColorBackground;
                item.name.setTextColor(textColor);
                item.homeStatValue.setTextColor(textColor);
                item.awayStatValue.setTextColor(textColor);

                processedViews.add(data.type);
            }
        }

        // Second pass: a row whose type, as reported by its stats view, was not drawn above has
        // its value reset but stays in the layout.
        for (String key : views.keySet()) {
            View view = views.get(key);
            StatItem item = (StatItem) view.getTag();
            String type = item.value.getDataType();
            if (!processedViews.contains(type)) {
                item.value.resetValue();
            }
        }
    }

    /**
     * Performs cleanup
     */
    public void cleanup() {
        matchStatisticsLayout.removeAllViews();
        views.clear();

        matchStatisticsLayout = null;
        layoutInflater = null;
    }

    /**
     * View holder for one row, stored as the row's tag.
     */
    private static class StatItem {
        TextView name;
        SRMatchStatsView value;

        TextView homeStatValue;
        TextView awayStatValue;
    }
}
