package ag.sportradar.android.ui.widgets.nfl.season;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

/**
 * Weekly NFL team rankings widget.
 */

public class RankingsWidgetView extends WidgetView {
    private String seasonType;
    private int week;
    /**
     * MIN_VALUE means unset and keeps seasonId out of the map; week has no such marker.
     */
    private int seasonId = Integer.MIN_VALUE;

    private boolean disableWidgetHeader = false;

    /**
     * Fields are copied before loadData(), which reads them through the property map.
     */
    private RankingsWidgetView(RankingsWidgetView.Builder builder, Context context) {
        super(builder, context);
        this.seasonType = builder.seasonType;
        this.week = builder.week;
        this.seasonId = builder.seasonId;
        this.disableWidgetHeader = builder.disableWidgetHeader;

        // Only the builder path loads here; the XML and plain constructors are not loaded by this
        // class.
        loadData();
    }


    public RankingsWidgetView(Context context) {
        super(context);
    }

    public RankingsWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankingsWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        // Widget name passed to the base class; changing it selects a different widget.
        return "nfl.season.rankings";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();
        if (this.seasonType != null) properties.put("seasonType", this.seasonType);
        // Always sent; a week of 0, the default, still goes out as 0.
        properties.put("week", this.week);
        if (this.seasonId != Integer.MIN_VALUE) properties.put("seasonId", this.seasonId);
        properties.put("disableWidgetHeader", this.disableWidgetHeader);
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
        // Only stores the value; the widget sees it once data is loaded again.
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
     * build() creates the view, and that view loads at once with these values.
     */
    public static class Builder extends WidgetView.Builder<RankingsWidgetView, RankingsWidgetView.Builder> {
        private String seasonType = null;
        private int week = 0;
        private int seasonId = Integer.MIN_VALUE;

        private boolean disableWidgetHeader = false;

        /**
         * @param seasonType season type; not sent when null
         */
        public RankingsWidgetView.Builder setSeasonType(String seasonType) {
            this.seasonType = seasonType;
            return this;
        }

        /**
         * @param week If not set, current week is used, depending on widget's configuration
         */
        public RankingsWidgetView.Builder setWeek(int week) {
            this.week = week;
            return this;
        }

        /**
         * @param seasonId Unique ID of season. If not set, depending on widget's configuration
         *                 current season will be used.
         */
        public RankingsWidgetView.Builder setSeasonId(int seasonId) {
            this.seasonId = seasonId;
            return this;
        }

        /**
         * @param disableWidgetHeader if true, default widget header provided by WebView will be hidden.
         */
        public RankingsWidgetView.Builder setDisableWidgetHeader(boolean disableWidgetHeader) {
            this.disableWidgetHeader = disableWidgetHeader;
            return this;
        }

        @Override
        public RankingsWidgetView build(Context context) {
            return new RankingsWidgetView(this, context);
        }
    }
}
