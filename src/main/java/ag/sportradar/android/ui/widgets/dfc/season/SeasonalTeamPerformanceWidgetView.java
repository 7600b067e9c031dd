/*
 * Configures a season-level team performance widget and turns its settings into a key/value map
 * under the widget class name "dfc.season.teamPerformance". Settings come from one of two places.
 * The nested Builder's private constructor copies all five values and then calls loadData.
 * Otherwise, setters fill the fields of a view made by the plain constructors.
 * getWidgetPropertyMap adds the two ids only when they are set and adds the three flags every
 * time.
 */
package ag.sportradar.android.ui.widgets.dfc.season;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class SeasonalTeamPerformanceWidgetView extends WidgetView {

    /**
     * Integer.MIN_VALUE marks an id as unset. Both ids start unset, and a caller who passes
     * Integer.MIN_VALUE gets the same result as never setting the id.
     */
    private int seasonId = Integer.MIN_VALUE;
    private int teamId = Integer.MIN_VALUE;
    private boolean disableWidgetHeader = false;
    private boolean disableTeamHeader = false;
    private boolean disablePerformanceTimeline = false;

    @Override
    protected String getWidgetClassName() {
        return "dfc.season.teamPerformance";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // Adds entries to the map the base class returns. With seasonId 42 and teamId left unset,
        // the result gains "seasonId"→42 but no "teamId" key, plus all three disable flags, which
        // are false unless changed.
        Map<String, Object> properties = super.getWidgetPropertyMap();

        if (seasonId != Integer.MIN_VALUE) {
            properties.put("seasonId", seasonId);
        }

        if (teamId != Integer.MIN_VALUE) {
            properties.put("teamId", teamId);
        }

        properties.put("disableWidgetHeader", disableWidgetHeader);
        properties.put("disableTeamHeader", disableTeamHeader);
        properties.put("disablePerformanceTimeline", disablePerformanceTimeline);

        return properties;
    }

    /**
     * Copies every builder value before calling loadData, so anything loadData reads from these
     * fields sees the configured values rather than the MIN_VALUE ids and false flags.
     */
    private SeasonalTeamPerformanceWidgetView(SeasonalTeamPerformanceWidgetView.Builder builder, Context context) {
        super(builder, context);

        seasonId = builder.seasonId;
        teamId = builder.teamId;
        disableWidgetHeader = builder.disableWidgetHeader;
        disableTeamHeader = builder.disableTeamHeader;
        disablePerformanceTimeline = builder.disablePerformanceTimeline;

        loadData();
    }

    /**
     * The constructors without a builder leave every field at its default and do not call
     * loadData. The setters below only store values.
     */
    public SeasonalTeamPerformanceWidgetView(Context context) {
        super(context);
    }

    public SeasonalTeamPerformanceWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeasonalTeamPerformanceWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDisablePerformanceTimeline(boolean disablePerformanceTimeline) {
        this.disablePerformanceTimeline = disablePerformanceTimeline;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setDisableTeamHeader(boolean disableTeamHeader) {
        this.disableTeamHeader = disableTeamHeader;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setDisableWidgetHeader(boolean disableWidgetHeader) {
        this.disableWidgetHeader = disableWidgetHeader;
    }

    /**
     * Holds the same five settings with the same defaults as the view. Each setter returns this so
     * calls can be chained, and build hands the builder to the private view constructor.
     */
    public static class Builder extends WidgetView.Builder<SeasonalTeamPerformanceWidgetView, SeasonalTeamPerformanceWidgetView.Builder> {

        private int seasonId = Integer.MIN_VALUE;
        private int teamId = Integer.MIN_VALUE;
        private boolean disableWidgetHeader = false;
        private boolean disableTeamHeader = false;
        private boolean disablePerformanceTimeline = false;

        public Builder setTeamId(int teamId) {
            this.teamId = teamId;
            return this;
        }

        public Builder setDisablePerformanceTimeline(boolean disablePerformanceTimeline) {
            this.disablePerformanceTimeline = disablePerformanceTimeline;
            return this;
        }

        public Builder setDisableTeamHeader(boolean disableTeamHeader) {
            this.disableTeamHeader = disableTeamHeader;
            return this;
        }

        public Builder setSeasonId(int seasonId) {
            this.seasonId = seasonId;
            return this;
        }

        public Builder setDisableWidgetHeader(boolean disableWidgetHeader) {
            this.disableWidgetHeader = disableWidgetHeader;
            return this;
        }

        @Override
        public SeasonalTeamPerformanceWidgetView build(Context context) {
            return new SeasonalTeamPerformanceWidgetView(this, context);
        }
    }
}
