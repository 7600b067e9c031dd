/*
 * Configures the dfc.player.comparison widget on top of MatchWidgetWithHeader, with two player ids
 * and a flag for the events timeline. The nested Builder collects these values. Its build passes
 * the builder to the constructor, which copies them and then calls loadData. getWidgetPropertyMap
 * adds each id only when it is set, and always adds the flag.
 */
package ag.sportradar.android.ui.widgets.dfc.player;

import ag.sportradar.android.ui.widgets.MatchWidgetWithHeader;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class DfcPlayerComparisonWidgetView extends MatchWidgetWithHeader {

    /**
     * Integer.MIN_VALUE means no id is set. Either id can be set without the other, and each is
     * added to the map only when it differs from that marker.
     */
    private int playerId1 = Integer.MIN_VALUE;
    private int playerId2 = Integer.MIN_VALUE;
    private boolean disableEventsTimeline = false;

    /**
     * The values are copied after the superclass constructor and before loadData, so loading runs
     * with the builder's ids.
     */
    public DfcPlayerComparisonWidgetView(Builder builder, Context context) {
        super(builder, context);

        playerId1 = builder.playerId1;
        playerId2 = builder.playerId2;
        disableEventsTimeline = builder.disableEventsTimeline;

        loadData();
    }

    public DfcPlayerComparisonWidgetView(Context context) {
        super(context);
    }

    public DfcPlayerComparisonWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DfcPlayerComparisonWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "dfc.player.comparison";
    }

    /**
     * Example: playerId1=7 with playerId2 never set gives playerId1=7, no playerId2 key, and
     * disableEventsTimeline=false.
     */
    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();

        if (playerId1 != Integer.MIN_VALUE) {
            properties.put("playerId1", playerId1);
        }

        if (playerId2 != Integer.MIN_VALUE) {
            properties.put("playerId2", playerId2);
        }

        properties.put("disableEventsTimeline", disableEventsTimeline);

        return properties;
    }

    /**
     * The view setters only store values; setting an id back to Integer.MIN_VALUE removes its key
     * from later maps.
     */
    public void setPlayerId1(int playerId1) {
        this.playerId1 = playerId1;
    }

    public void setPlayerId2(int playerId2) {
        this.playerId2 = playerId2;
    }

    public void setDisableEventsTimeline(boolean disableEventsTimeline) {
        this.disableEventsTimeline = disableEventsTimeline;
    }

    public static class Builder extends MatchWidgetWithHeader.Builder {

        private int playerId1 = Integer.MIN_VALUE;
        private int playerId2 = Integer.MIN_VALUE;
        private boolean disableEventsTimeline = false;

        public Builder setPlayerId1(int playerId1) {
            this.playerId1 = playerId1;
            return this;
        }

        public Builder setPlayerId2(int playerId2) {
            this.playerId2 = playerId2;
            return this;
        }

        public Builder setDisableEventsTimeline(boolean disableEventsTimeline) {
            this.disableEventsTimeline = disableEventsTimeline;
            return this;
        }

        @Override
        public DfcPlayerComparisonWidgetView build(Context context) {
            return new DfcPlayerComparisonWidgetView(this, context);
        }
    }
}
