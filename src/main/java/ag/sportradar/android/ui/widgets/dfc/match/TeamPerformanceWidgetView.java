/*
 * Configures the dfc.match.teamPerformance widget on top of MatchWidgetWithHeader and adds three
 * boolean flags. The nested Builder extends the header builder and collects the flags. Its build
 * passes the builder to the constructor, which copies the flags and then calls loadData. Views
 * made from a context or from XML keep all three flags false until the setters change them.
 * getWidgetPropertyMap always adds the three flags to the superclass map.
 */
package ag.sportradar.android.ui.widgets.dfc.match;

import ag.sportradar.android.ui.widgets.MatchWidgetWithHeader;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class TeamPerformanceWidgetView extends MatchWidgetWithHeader {

    private boolean disableTeamHeader = false;
    private boolean disablePerformanceTimeline = false;
    private boolean disablePitch = false;

    /**
     * The flags are copied after the superclass constructor and before loadData, so loading runs
     * with the builder's values and not the false defaults.
     */
    public TeamPerformanceWidgetView(Builder builder, Context context) {
        super(builder, context);

        disablePerformanceTimeline = builder.disablePerformanceTimeline;
        disablePitch = builder.disablePitch;
        disableTeamHeader = builder.disableTeamHeader;

        loadData();
    }

    public TeamPerformanceWidgetView(Context context) {
        super(context);
    }

    public TeamPerformanceWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamPerformanceWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "dfc.match.teamPerformance";
    }

    /**
     * Each flag is put without a condition, so false is sent as a value and never left out.
     */
    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();

        properties.put("disablePerformanceTimeline", disablePerformanceTimeline);
        properties.put("disableTeamHeader", disableTeamHeader);
        properties.put("disablePitch", disablePitch);

        return properties;
    }

    /**
     * These setters only store the flag; nothing here reloads the widget or rebuilds the map.
     */
    public void setDisablePerformanceTimeline(boolean disablePerformanceTimeline) {
        this.disablePerformanceTimeline = disablePerformanceTimeline;
    }

    public void setDisableTeamHeader(boolean disableTeamHeader) {
        this.disableTeamHeader = disableTeamHeader;
    }

    public void setDisablePitch(boolean disablePitch) {
        this.disablePitch = disablePitch;
    }

    /**
     * Its setters return this Builder so calls can be chained, and each build call creates a new
     * view from the current flag values.
     */
    public static class Builder extends MatchWidgetWithHeader.Builder {

        private boolean disableTeamHeader = false;
        private boolean disablePerformanceTimeline = false;
        private boolean disablePitch = false;

        public Builder setDisableTeamHeader(boolean disableTeamHeader) {
            this.disableTeamHeader = disableTeamHeader;
            return this;
        }

        public Builder setDisablePerformanceTimeline(boolean disablePerformanceTimeline) {
            this.disablePerformanceTimeline = disablePerformanceTimeline;
            return this;
        }

        public Builder setDisablePitch(boolean disablePitch) {
            this.disablePitch = disablePitch;
            return this;
        }

        @Override
        public TeamPerformanceWidgetView build(Context context) {
            return new TeamPerformanceWidgetView(this, context);
        }
    }
}
