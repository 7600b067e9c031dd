/*
 * Sets up a basketball team statistics comparison widget on top of MatchWidgetWithHeader. It adds
 * a season id, a default sorting key and a regular/playoffs flag to the property map the
 * superclass builds. The Builder constructor copies these three values and then calls loadData,
 * while the Context constructors leave the defaults for the setters to change.
 */
package ag.sportradar.android.ui.widgets.season.basketball;

import ag.sportradar.android.ui.widgets.MatchWidgetWithHeader;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class TeamStatsComparisonWidgetView extends MatchWidgetWithHeader {
    /**
     * Integer.MIN_VALUE means no season, and seasonId is then left out of the map.
     */
    private int seasonId = Integer.MIN_VALUE;
    /**
     * Both defaultSorting (default pts) and disableRegularPlayoffs (default true) are sent on
     * every call.
     */
    private String defaultSorting = "pts";
    private boolean disableRegularPlayoffs = true;

    public TeamStatsComparisonWidgetView(Builder builder, Context context) {
        super(builder, context);
        seasonId = builder.seasonId;
        defaultSorting = builder.defaultSorting;
        disableRegularPlayoffs = builder.disableRegularPlayoffs;
        // Runs after the three fields are copied, so anything it reads from this view sees the
        // builder's values and not the defaults.
        loadData();
    }

    public TeamStatsComparisonWidgetView(Context context) {
        super(context);
    }

    public TeamStatsComparisonWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamStatsComparisonWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "season.basketball.teamStatsComparison";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // Builds on the superclass map, so keys added by MatchWidgetWithHeader stay, and a
        // same-named key put here overrides them.
        Map<String, Object> widgetProperties = super.getWidgetPropertyMap();
        if(seasonId != Integer.MIN_VALUE) {
            widgetProperties.put("seasonId", seasonId);
        }
        widgetProperties.put("defaultSorting", defaultSorting);
        widgetProperties.put("disableRegularPlayoffs", disableRegularPlayoffs);
        return widgetProperties;
    }

    public void setDefaultSorting(String defaultSorting) {
        this.defaultSorting = defaultSorting;
    }

    public void setDisableRegularPlayoffs(boolean disableRegularPlayoffs) {
        this.disableRegularPlayoffs = disableRegularPlayoffs;
    }

    /**
     * Holds this widget's three settings next to those of the parent builder. build overrides the
     * parent's version to construct this view from the values gathered here.
     */
    public static class Builder extends MatchWidgetWithHeader.Builder {

        private int seasonId = Integer.MIN_VALUE;
        private String defaultSorting = "pts";
        private boolean disableRegularPlayoffs = true;

        public Builder setSeasonId(int seasonId) {
            this.seasonId = seasonId;
            return this;
        }

        public Builder setDefaultSorting(String defaultSorting) {
            this.defaultSorting = defaultSorting;
            return this;
        }

        public Builder setDisableRegularPlayoffs(boolean disableRegularPlayoffs) {
            this.disableRegularPlayoffs = disableRegularPlayoffs;
            return this;
        }

        @Override
        public TeamStatsComparisonWidgetView build(Context context) {
            return new TeamStatsComparisonWidgetView(this, context);
        }
    }
}
