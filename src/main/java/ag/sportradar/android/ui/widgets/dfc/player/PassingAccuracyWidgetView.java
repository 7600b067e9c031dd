/*
 * Configures the dfc.player.playerPassingAccuracy widget straight on WidgetView, with an optional
 * season id and a header flag. Builder.build calls the private constructor, which copies both
 * values and then calls loadData. getWidgetPropertyMap adds the season id only when it is set, and
 * always adds the flag.
 */
package ag.sportradar.android.ui.widgets.dfc.player;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class PassingAccuracyWidgetView extends WidgetView {

    /**
     * Integer.MIN_VALUE marks the season id as unset, and while it holds that value the seasonId
     * key is left out.
     */
    private int seasonId = Integer.MIN_VALUE;
    private boolean disableWidgetHeader = false;

    /**
     * This constructor is private, so only Builder.build can call it. loadData runs after both
     * values are copied.
     */
    private PassingAccuracyWidgetView(Builder builder, Context context) {
        super(builder, context);

        seasonId = builder.seasonId;
        disableWidgetHeader = builder.disableWidgetHeader;

        loadData();
    }

    /**
     * These constructors leave seasonId unset and call no loadData.
     */
    public PassingAccuracyWidgetView(Context context) {
        super(context);
    }

    public PassingAccuracyWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PassingAccuracyWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "dfc.player.playerPassingAccuracy";
    }

    /**
     * Example: seasonId=2020 gives seasonId=2020 and disableWidgetHeader=false; left unset, only
     * the flag is added.
     */
    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();

        if (seasonId != Integer.MIN_VALUE) {
            properties.put("seasonId", seasonId);
        }

        properties.put("disableWidgetHeader", disableWidgetHeader);

        return properties;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setDisableWidgetHeader(boolean disableWidgetHeader) {
        this.disableWidgetHeader = disableWidgetHeader;
    }

    public static class Builder extends WidgetView.Builder<PassingAccuracyWidgetView, Builder> {

        private int seasonId = Integer.MIN_VALUE;
        private boolean disableWidgetHeader = false;

        public Builder setSeasonId(int seasonId) {
            this.seasonId = seasonId;
            return this;
        }

        public Builder setDisableWidgetHeader(boolean disableWidgetHeader) {
            this.disableWidgetHeader = disableWidgetHeader;
            return this;
        }

        @Override
        public PassingAccuracyWidgetView build(Context context) {
            return new PassingAccuracyWidgetView(this, context);
        }
    }
}
