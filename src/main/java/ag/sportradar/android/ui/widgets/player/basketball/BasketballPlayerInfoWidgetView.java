/*
 * Configures a basketball player info widget, named "player.basketball.Info" to the WidgetView
 * base, from a player id, a season id and a header flag. A view made by the Builder gets the
 * Builder's values copied in before loadData() runs. A view made through a plain constructor
 * starts with everything unset and relies on the setters. Ids equal to Integer.MIN_VALUE count as
 * unset and are left out of the property map, while the header flag is always included.
 */
package ag.sportradar.android.ui.widgets.player.basketball;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

/**
 * Basketball player info widget view
 */
public class BasketballPlayerInfoWidgetView extends WidgetView {

    private int playerId = Integer.MIN_VALUE;
    private int seasonId = Integer.MIN_VALUE;
    private boolean disableWidgetHeader = false;

    public BasketballPlayerInfoWidgetView(BasketballPlayerInfoWidgetView.Builder builder, Context context) {
        super(builder, context);

        // Order matters: these copies come before loadData() so that loading sees them.
        this.playerId = builder.playerId;
        this.seasonId = builder.seasonId;
        this.disableWidgetHeader = builder.disableWidgetHeader;

        loadData();
    }

    public BasketballPlayerInfoWidgetView(Context context) {
        super(context);
    }

    public BasketballPlayerInfoWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasketballPlayerInfoWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "player.basketball.Info";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // For playerId 5 with no season set, this adds playerId=5 and disableWidgetHeader=false to
        // the base map. seasonId is omitted because it still holds Integer.MIN_VALUE.
        Map<String, Object> properties = super.getWidgetPropertyMap();
        if (playerId != Integer.MIN_VALUE) {
            properties.put("playerId", playerId);
        }
        if (seasonId != Integer.MIN_VALUE) {
            properties.put("seasonId", seasonId);
        }
        properties.put("disableWidgetHeader", disableWidgetHeader);
        return properties;
    }

    /**
     * Passing Integer.MIN_VALUE here clears the id from the next property map.
     */
    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setDisableWidgetHeader(boolean disableWidgetHeader) {
        this.disableWidgetHeader = disableWidgetHeader;
    }

    /**
     * Its second type argument is this Builder, so anything the base builder types by that
     * parameter uses this builder type.
     */
    public static class Builder extends WidgetView.Builder<BasketballPlayerInfoWidgetView, BasketballPlayerInfoWidgetView.Builder> {

        private int playerId = Integer.MIN_VALUE;
        private int seasonId = Integer.MIN_VALUE;
        private boolean disableWidgetHeader = false;

        /**
         * Returns this so that calls can be chained before build(context).
         */
        public BasketballPlayerInfoWidgetView.Builder setPlayerId(final int playerId) {
            this.playerId = playerId;
            return this;
        }

        public BasketballPlayerInfoWidgetView.Builder setSeasonId(final int seasonId) {
            this.seasonId = seasonId;
            return this;
        }

        public BasketballPlayerInfoWidgetView.Builder setDisableWidgetHeader(final boolean disableWidgetHeader) {
            this.disableWidgetHeader = disableWidgetHeader;
            return this;
        }

        @Override
        public BasketballPlayerInfoWidgetView build(Context context) {
            return new BasketballPlayerInfoWidgetView(this, context);
        }
    }
}
