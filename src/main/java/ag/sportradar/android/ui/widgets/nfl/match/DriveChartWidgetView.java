/*
 * Builds a view for an NFL match drive chart widget on NFLWidgetView, adding a match id, a
 * selected quarter and active drive and play ids to the base class properties. The nested Builder
 * gathers the four values and its constructor path copies them before loadData(). Views made from
 * a Context or XML keep the defaults until the setters are called. Only matchId is optional; the
 * other three are always sent.
 */
package ag.sportradar.android.ui.widgets.nfl.match;

import ag.sportradar.android.ui.widgets.NFLWidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class DriveChartWidgetView extends NFLWidgetView {

    private int matchId = Integer.MIN_VALUE;
    /**
     * Unlike matchId, these three default to 0 and have no not-given marker, so 0 is sent whenever
     * nothing else was set.
     */
    private int selectedQuarter = 0;
    private int activeDriveId = 0;
    private int activePlayId = 0;

    public DriveChartWidgetView(DriveChartWidgetView.Builder builder, Context context) {
        super(builder, context);

        matchId = builder.matchId;
        selectedQuarter = builder.selectedQuarter;
        activeDriveId = builder.activeDriveId;
        activePlayId = builder.activePlayId;

        // All four fields are set before loadData() so that loading sees the builder's values.
        loadData();
    }

    /**
     * This constructor and the two below keep the defaults and do not call loadData().
     */
    public DriveChartWidgetView(Context context) {
        super(context);
    }

    public DriveChartWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DriveChartWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "nfl.match.drivechart";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // With matchId 7 and nothing else set, the map gains matchId=7, selectedQuarter=0,
        // activeDriveId=0 and activePlayId=0; with matchId still at Integer.MIN_VALUE only the
        // three zeros are added.
        Map<String, Object> properties = super.getWidgetPropertyMap();

        if (matchId != Integer.MIN_VALUE)
            properties.put("matchId", matchId);

        properties.put("selectedQuarter", selectedQuarter);
        properties.put("activeDriveId", activeDriveId);
        properties.put("activePlayId", activePlayId);


        return properties;
    }

    /**
     * The setters only change the field; the value reaches the map on the next
     * getWidgetPropertyMap call.
     */
    public void setSelectedQuarter(int selectedQuarter) {
        this.selectedQuarter = selectedQuarter;
    }

    public void setActiveDriveId(int activeDriveId) {
        this.activeDriveId = activeDriveId;
    }

    public void setActivePlayId(int activePlayId) {
        this.activePlayId = activePlayId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public static class Builder extends NFLWidgetView.Builder {

        /**
         * Builder defaults mirror the view's, so unset builder fields copy over as the marker or
         * 0.
         */
        private int matchId = Integer.MIN_VALUE;
        private int selectedQuarter = 0;
        private int activeDriveId = 0;
        private int activePlayId = 0;

        public DriveChartWidgetView.Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        public DriveChartWidgetView.Builder setActiveDriveId(int value) {
            this.activeDriveId = value;
            return this;
        }

        public DriveChartWidgetView.Builder setActivePlayId(int value) {
            this.activePlayId = value;
            return this;
        }

        public DriveChartWidgetView.Builder setSelectedQuarter(int selectedQuarter) {
            this.selectedQuarter = selectedQuarter;
            return this;
        }

        @Override
        public DriveChartWidgetView build(Context context) {
            return new DriveChartWidgetView(this, context);
        }
    }
}
