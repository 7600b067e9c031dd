package ag.sportradar.android.ui.widgets.nfl.season;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class MatchupsWidgetView extends WidgetView {
    /**
     * Integer.MIN_VALUE marks teamId and seasonId as unset; while either holds it, that key is
     * left out of the property map.
     */
    private int teamId = Integer.MIN_VALUE;
    private String position;
    private String seasonType = null;
    /**
     * Unlike the IDs, week has no unset marker; 0 is always sent, so the widget has to treat 0
     * itself as "not chosen".
     */
    private int week = 0;
    private int seasonId = Integer.MIN_VALUE;

    private boolean disableWidgetHeader = false;

    /**
     * Every builder field is copied before loadData(), since loading reads these fields through
     * the property map.
     */
    private MatchupsWidgetView(Builder builder, Context context) {
        super(builder, context);
        this.teamId = builder.teamId;
        this.position = builder.position;
        this.seasonType = builder.seasonType;
        this.week = builder.week;
        this.seasonId = builder.seasonId;
        this.disableWidgetHeader = builder.disableWidgetHeader;

        // Only the builder path loads here; views made by the public constructors are not loaded
        // by this class.
        loadData();
    }

    public MatchupsWidgetView(Context context) {
        super(context);
    }

    public MatchupsWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchupsWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        // Widget name passed to the base class; changing it selects a different widget.
        return "nfl.season.matchups";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();
        // Optional keys are left out when unset: teamId and seasonId at MIN_VALUE, position and
        // seasonType at null.
        if (this.teamId != Integer.MIN_VALUE) properties.put("teamId", this.teamId);
        if (this.position != null) properties.put("position", this.position);
        if (this.seasonType != null) properties.put("seasonType", this.seasonType);
        // Always sent, with no unset check, unlike the other numeric fields.
        properties.put("week", this.week);
        if (this.seasonId != Integer.MIN_VALUE) properties.put("seasonId", this.seasonId);
        properties.put("disableWidgetHeader", this.disableWidgetHeader);
        return properties;
    }

    /**
     * @param teamId NFL team's unique ID
     */
    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    /**
     * @param position player position
     */
    public void setPosition(String position) {
        this.position = position;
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
        // Setting 0 is the same as never setting it, because 0 is the default.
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
     * Defaults match the view's fields, so an unset builder value gives the same map as an unset
     * view value.
     */
    public static class Builder extends WidgetView.Builder<MatchupsWidgetView, Builder> {
        private int teamId = Integer.MIN_VALUE;
        private String position;
        private String seasonType = null;
        private int week = 0;
        private int seasonId = Integer.MIN_VALUE;

        private boolean disableWidgetHeader = false;

        /**
         * @param teamId NFL team's unique ID
         */
        public Builder setTeamId(int teamId) {
            this.teamId = teamId;
            return this;
        }

        /**
         * @param position player position
         */
        public Builder setPosition(String position) {
            this.position = position;
            return this;
        }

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


        @Override
        public MatchupsWidgetView build(Context context) {
            return new MatchupsWidgetView(this, context);
        }
    }
}
