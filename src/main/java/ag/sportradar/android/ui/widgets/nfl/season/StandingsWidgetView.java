package ag.sportradar.android.ui.widgets.nfl.season;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

/**
 * NFL standings widget.
 */

public class StandingsWidgetView extends WidgetView {
    /**
     * MIN_VALUE means unset; the key is then left out of the map.
     */
    private int seasonId = Integer.MIN_VALUE;

    private boolean disableWidgetHeader = false;

    /**
     * seasonId is copied before loadData(), which reads the property map.
     */
    private StandingsWidgetView(StandingsWidgetView.Builder builder, Context context) {
        super(builder, context);
        this.seasonId = builder.seasonId;
        this.disableWidgetHeader = builder.disableWidgetHeader;

        // Only the builder path loads here; the other constructors do not load from this class.
        loadData();
    }


    public StandingsWidgetView(Context context) {
        super(context);
    }

    public StandingsWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandingsWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        // Widget name passed to the base class; changing it selects a different widget.
        return "nfl.season.standings";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();
        if (this.seasonId != Integer.MIN_VALUE) properties.put("seasonId", this.seasonId);
        // Always sent, even when false.
        properties.put("disableWidgetHeader", this.disableWidgetHeader);
        return properties;
    }

    /**
     * @param seasonId     Unique ID of season. If not set, depending on widget's configuration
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
     * Defaults match the view, so build() with nothing set sends disableWidgetHeader only.
     */
    public static class Builder extends WidgetView.Builder<StandingsWidgetView, StandingsWidgetView.Builder> {
        private int seasonId = Integer.MIN_VALUE;

        private boolean disableWidgetHeader = false;

        /**
         * @param seasonId     Unique ID of season. If not set, depending on widget's configuration
         *                 current season will be used.
         */
        public StandingsWidgetView.Builder setSeasonId(int seasonId) {
            this.seasonId = seasonId;
            return this;
        }

        /**
         * @param disableWidgetHeader if true, default widget header provided by WebView will be hidden.
         */
        public StandingsWidgetView.Builder setDisableWidgetHeader(boolean disableWidgetHeader) {
            this.disableWidgetHeader = disableWidgetHeader;
            return this;
        }

        @Override
        public StandingsWidgetView build(Context context) {
            return new StandingsWidgetView(this, context);
        }
    }
}
