package ag.sportradar.android.ui.widgets.nfl.season;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

/**
 * NFL Weekly results and schedule.
 */

public class ScheduleAndResultsWidgetView extends WidgetView {
    private String seasonType = null;
    /**
     * week is always sent, so 0 stands for "not chosen"; seasonId uses MIN_VALUE for that.
     */
    private int week = 0;
    private int seasonId = Integer.MIN_VALUE;

    private boolean disableWidgetHeader = false;
    private boolean selectMatchOnClick = false;

    /**
     * Every builder field, selectMatchOnClick included, must be set before loadData() reads the
     * map.
     */
    private ScheduleAndResultsWidgetView(Builder builder, Context context) {
        super(builder, context);
        this.seasonType = builder.seasonType;
        this.week = builder.week;
        this.seasonId = builder.seasonId;
        this.disableWidgetHeader = builder.disableWidgetHeader;
        this.selectMatchOnClick = builder.selectMatchOnClick;

        // Only the builder path loads here; the other constructors leave the defaults and do not
        // load.
        loadData();
    }

    public ScheduleAndResultsWidgetView(Context context) {
        super(context);
    }

    public ScheduleAndResultsWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScheduleAndResultsWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        // Widget name passed to the base class; changing it selects a different widget.
        return "nfl.season.scheduleAndResults";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();
        if (this.seasonType != null) properties.put("seasonType", this.seasonType);
        // week, disableWidgetHeader and selectMatchOnClick are always sent; seasonType and
        // seasonId only when set.
        properties.put("week", this.week);
        if (this.seasonId != Integer.MIN_VALUE) properties.put("seasonId", this.seasonId);
        properties.put("disableWidgetHeader", this.disableWidgetHeader);
        // Sent even when false, so the widget receives an explicit value.
        properties.put("selectMatchOnClick", this.selectMatchOnClick);
        return properties;
    }

    /**
     * @param seasonType season type; not sent when null
     */
    public void setSeasonType(String seasonType) {
        this.seasonType = seasonType;
    }

    /**
     * @param week If not set, current week is used, depending on widget's configuration
     */
    public void setWeek(int week) {
        this.week = week;
    }

    /**
     * @param seasonId Unique ID of season. If not set, depending on widget's configuration
     *                 current season will be used.
     */
    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    /**
     * @param disableWidgetHeader if true, default widget header provided by WebView will be hidden.
     */
    public void setDisableWidgetHeader(boolean disableWidgetHeader) {
        this.disableWidgetHeader = disableWidgetHeader;
    }

    /**
     * @param selectMatchOnClick whether a match gets selected when the user clicks on it.
     */
    public void setSelectMatchOnClick(boolean selectMatchOnClick) {
        // Only stores the flag; the widget sees it once data is loaded again.
        this.selectMatchOnClick = selectMatchOnClick;
    }

    /**
     * Defaults mirror the view's fields; build() creates the view and loads it at once.
     */
    public static class Builder extends WidgetView.Builder<ScheduleAndResultsWidgetView, Builder> {
        private String seasonType = null;
        private int week = 0;
        private int seasonId = Integer.MIN_VALUE;

        private boolean disableWidgetHeader = false;
        private boolean selectMatchOnClick = false;

        /**
         * @param seasonType season type; not sent when null
         */
        public Builder setSeasonType(String seasonType) {
            this.seasonType = seasonType;
            return this;
        }

        /**
         * @param week If not set, current week is used, depending on widget's configuration
         */
        public Builder setWeek(int week) {
            this.week = week;
            return this;
        }

        /**
         * @param seasonId Unique ID of season. If not set, depending on widget's configuration
         *                 current season will be used.
         */
        public Builder setSeasonId(int seasonId) {
            this.seasonId = seasonId;
            return this;
        }

        /**
         * @param disableWidgetHeader if true, default widget header provided by WebView will be hidden.
         */
        public Builder setDisableWidgetHeader(boolean disableWidgetHeader) {
            this.disableWidgetHeader = disableWidgetHeader;
            return this;
        }

        /**
         * @param selectMatchOnClick whether a match gets selected when the user clicks on it.
         */
        public ScheduleAndResultsWidgetView.Builder setSelectMatchOnClick(boolean selectMatchOnClick) {
            this.selectMatchOnClick = selectMatchOnClick;
            return this;
        }

        @Override
        public ScheduleAndResultsWidgetView build(Context context) {
            return new ScheduleAndResultsWidgetView(this, context);
        }
    }
}
