/*
 * Configures a season "team of the week" widget, named "dfc.season.teamOfTheWeek" to the base
 * class, and turns its season, round and two header flags into a property map. Values arrive
 * either through the Builder, whose private constructor copies them and then calls loadData, or
 * through setters on a view made by the plain constructors.
 */
package ag.sportradar.android.ui.widgets.dfc.season;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class TeamOfTheWeekWidgetView extends WidgetView {

    private int seasonId = Integer.MIN_VALUE;
    /**
     * Unlike seasonId, round has no unset marker, so its default of 0 is always written to the
     * map.
     */
    private int round = 0;
    private boolean disableWidgetHeader = false;
    private boolean disableSeasonHeader = false;

    @Override
    protected String getWidgetClassName() {
        return "dfc.season.teamOfTheWeek";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // A builder given only setSeasonId(7) yields "seasonId"→7, "round"→0 and both header flags
        // false. Leaving seasonId at Integer.MIN_VALUE drops that key, while round and the flags
        // remain.
        Map<String, Object> properties = super.getWidgetPropertyMap();

        if (seasonId != Integer.MIN_VALUE) {
            properties.put("seasonId", seasonId);
        }

        properties.put("disableWidgetHeader", disableWidgetHeader);
        properties.put("round", round);
        properties.put("disableSeasonHeader", disableSeasonHeader);

        return properties;
    }

    /**
     * Fields are assigned before loadData so that the call works from the builder's values, not
     * the defaults.
     */
    private TeamOfTheWeekWidgetView(TeamOfTheWeekWidgetView.Builder builder, Context context) {
        super(builder, context);

        seasonId = builder.seasonId;
        round = builder.round;
        disableWidgetHeader = builder.disableWidgetHeader;
        disableSeasonHeader = builder.disableSeasonHeader;

        loadData();
    }

    public TeamOfTheWeekWidgetView(Context context) {
        super(context);
    }

    public TeamOfTheWeekWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamOfTheWeekWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * These setters only store values. Unlike the builder path, they do not call loadData.
     */
    public void setDisableSeasonHeader(boolean disableSeasonHeader) {
        this.disableSeasonHeader = disableSeasonHeader;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setDisableWidgetHeader(boolean disableWidgetHeader) {
        this.disableWidgetHeader = disableWidgetHeader;
    }

    /**
     * Builder defaults match the view's field defaults, so building with no setters called gives
     * the same settings as the plain constructors.
     */
    public static class Builder extends WidgetView.Builder<TeamOfTheWeekWidgetView, TeamOfTheWeekWidgetView.Builder> {

        private int seasonId = Integer.MIN_VALUE;
        private int round = 0;
        private boolean disableWidgetHeader = false;
        private boolean disableSeasonHeader = false;

        public Builder setRound(int round) {
            this.round = round;
            return this;
        }

        public Builder setDisableSeasonHeader(boolean disableSeasonHeader) {
            this.disableSeasonHeader = disableSeasonHeader;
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
        public TeamOfTheWeekWidgetView build(Context context) {
            return new TeamOfTheWeekWidgetView(this, context);
        }
    }
}
