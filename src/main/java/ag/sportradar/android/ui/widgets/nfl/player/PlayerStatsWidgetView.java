package ag.sportradar.android.ui.widgets.nfl.player;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

/**
 * Player information widget.
 */

public class PlayerStatsWidgetView extends WidgetView {
    /**
     * Integer.MIN_VALUE marks the ID as unset; getWidgetPropertyMap leaves the key out while it
     * holds this value, so MIN_VALUE can never be sent as a real ID.
     */
    private int playerId = Integer.MIN_VALUE;
    private int seasonId = Integer.MIN_VALUE;
    private String seasonType = null;
    /**
     * Unlike the IDs, this flag has no unset state and is always sent, as false by default.
     */
    private boolean profileOpened = false;

    private boolean disableWidgetHeader = false;

    /**
     * Copies every builder field before loadData() runs, because loading reads the property map
     * and would otherwise see only the defaults.
     */
    private PlayerStatsWidgetView(PlayerStatsWidgetView.Builder builder, Context context) {
        super(builder, context);
        this.playerId = builder.playerId;
        this.seasonId = builder.seasonId;
        this.seasonType = builder.seasonType;
        this.profileOpened = builder.profileOpened;
        this.disableWidgetHeader = builder.disableWidgetHeader;

        // Only the builder path loads data here; views made by the public constructors keep the
        // defaults and do not call loadData() from this class.
        loadData();
    }

    public PlayerStatsWidgetView(Context context) {
        super(context);
    }

    public PlayerStatsWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerStatsWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        // Widget name passed to the base class; changing it selects a different widget.
        return "nfl.player.stats";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // Starts from the base class properties and adds this widget's keys, so a key put here
        // replaces a base entry with the same name.
        Map<String, Object> properties = super.getWidgetPropertyMap();
        if (this.playerId != Integer.MIN_VALUE) {
            properties.put("playerId", this.playerId);
        }
        if (this.seasonId != Integer.MIN_VALUE) {
            properties.put("seasonId", this.seasonId);
        }
        if (this.seasonType != null) {
            properties.put("seasonType", this.seasonType);
        }
        // Always sent, even when false, so the widget receives an explicit value.
        properties.put("profileOpened", this.profileOpened);
        properties.put("disableWidgetHeader", this.disableWidgetHeader);
        return properties;
    }

    /**
     * @param playerId ID of player from Player List Widget
     */
    public void setPlayerId(int playerId) {
        // Only stores the value; nothing in this class reloads, so a change after construction
        // shows only once data is loaded again.
        this.playerId = playerId;
    }

    /**
     * @param seasonId Unique ID of season. If not set, depending on widget's configuration
     *                 current season will be used.
     */
    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    /**
     * @param seasonType season type; not sent when null
     */
    public void setSeasonType(String seasonType) {
        this.seasonType = seasonType;
    }

    /**
     * @param profileOpened player profile state
     */
    public void setProfileOpened(boolean profileOpened) {
        this.profileOpened = profileOpened;
    }

    /**
     * @param disableWidgetHeader if true, default widget header provided by WebView will be hidden.
     */
    public void setDisableWidgetHeader(boolean disableWidgetHeader) {
        this.disableWidgetHeader = disableWidgetHeader;
    }

    /**
     * Fields mirror the view's fields with the same defaults; build() creates the view, which
     * loads at once.
     */
    public static class Builder extends WidgetView.Builder<PlayerStatsWidgetView, PlayerStatsWidgetView.Builder> {
        private int playerId = Integer.MIN_VALUE;
        private int seasonId = Integer.MIN_VALUE;
        private String seasonType = null;
        private boolean profileOpened = false;

        private boolean disableWidgetHeader = false;

        /**
         * @param playerId ID of player from Player List Widget
         */
        public PlayerStatsWidgetView.Builder setPlayerId(int playerId) {
            this.playerId = playerId;
            return this;
        }

        /**
         * @param seasonId Unique ID of season. If not set, depending on widget's configuration
         *                 current season will be used.
         */
        public PlayerStatsWidgetView.Builder setSeasonId(int seasonId) {
            this.seasonId = seasonId;
            return this;
        }

        /**
         * @param seasonType season type; not sent when null
         */
        public PlayerStatsWidgetView.Builder setSeasonType(String seasonType) {
            this.seasonType = seasonType;
            return this;
        }

        /**
         * @param profileOpened player profile state
         */
        public PlayerStatsWidgetView.Builder setProfileOpened(boolean profileOpened) {
            this.profileOpened = profileOpened;
            return this;
        }

        /**
         * @param disableWidgetHeader if true, default widget header provided by WebView will be hidden.
         */
        public PlayerStatsWidgetView.Builder setDisableWidgetHeader(boolean disableWidgetHeader) {
            this.disableWidgetHeader = disableWidgetHeader;
            return this;
        }

        @Override
        public PlayerStatsWidgetView build(Context context) {
            return new PlayerStatsWidgetView(this, context);
        }
    }
}
