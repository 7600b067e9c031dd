/*
 * Holds match and header options shared by match widgets and adds them to the properties sent to
 * the web widget. Values arrive either from the builder, copied once in the builder constructor,
 * or through setters; the attribute-based constructors keep the field defaults.
 * getWidgetPropertyMap extends the parent's map each time it is called, so setter changes appear
 * in the next map built. Subclasses supply the concrete widget and the builder's build method.
 */
package ag.sportradar.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public abstract class MatchWidgetWithHeader extends WidgetView {

    /**
     * INVALID_ID marks an unset match, which keeps matchId out of the property map.
     */
    private int matchId = WidgetConsts.INVALID_ID;
    private boolean disableWidgetHeader = false;
    private boolean disableMatchHeader = false;
    private boolean widgetSharing = false;
    private boolean compactMode = false;

    public MatchWidgetWithHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MatchWidgetWithHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchWidgetWithHeader(Context context) {
        super(context);
    }

    public MatchWidgetWithHeader(Builder builder, Context context) {
        super(builder, context);
        this.matchId = builder.matchId;
        this.disableWidgetHeader = builder.disableWidgetHeader;
        this.disableMatchHeader = builder.disableMatchHeader;
        this.widgetSharing = builder.widgetSharing;
        this.compactMode = builder.compactMode;
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> widgetPropertyMap = super.getWidgetPropertyMap();
        // Example: with matchId left at INVALID_ID no "matchId" key is added; after
        // setMatchId(1234) the map holds "matchId" -> 1234. The four flags below are always added
        // and are false when never set.
        if (matchId != WidgetConsts.INVALID_ID) {
            widgetPropertyMap.put(WidgetConsts.PROP_MATCH_ID, matchId);
        }
        widgetPropertyMap.put(WidgetConsts.PROP_DISABLE_WIDGET_HEADER, disableWidgetHeader);
        widgetPropertyMap.put(WidgetConsts.PROP_DISABLE_MATCH_HEADER, disableMatchHeader);
        widgetPropertyMap.put("widgetSharing", widgetSharing);
        widgetPropertyMap.put("compactMode", compactMode);
        return widgetPropertyMap;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public void setDisableMatchHeader(boolean disableMatchHeader) {
        this.disableMatchHeader = disableMatchHeader;
    }

    public void setDisableWidgetHeader(boolean disableWidgetHeader) {
        this.disableWidgetHeader = disableWidgetHeader;
    }

    public void setWidgetSharing(boolean widgetSharing) {
        this.widgetSharing = widgetSharing;
    }

    /**
     * The builder's defaults equal the view's defaults, so unset options give the same map as a
     * view created without a builder.
     */
    public static abstract class Builder extends WidgetView.Builder<MatchWidgetWithHeader, MatchWidgetWithHeader.Builder> {

        private int matchId = WidgetConsts.INVALID_ID;
        private boolean disableWidgetHeader = false;
        private boolean disableMatchHeader = false;
        private boolean widgetSharing = false;
        private boolean compactMode = false;

        /**
         * These setters return MatchWidgetWithHeader.Builder, so in a chain a subclass builder's
         * own setters must come before them.
         */
        public MatchWidgetWithHeader.Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        public MatchWidgetWithHeader.Builder setCompactMode(boolean compactMode) {
            this.compactMode = compactMode;
            return this;
        }

        public MatchWidgetWithHeader.Builder setDisableMatchHeader(boolean disableMatchHeader) {
            this.disableMatchHeader = disableMatchHeader;
            return this;
        }

        public MatchWidgetWithHeader.Builder setDisableWidgetHeader(boolean disableWidgetHeader) {
            this.disableWidgetHeader = disableWidgetHeader;
            return this;
        }

        public MatchWidgetWithHeader.Builder setWidgetSharing(boolean widgetSharing) {
            this.widgetSharing = widgetSharing;
            return this;
        }

        /**
         * Each concrete subclass decides which widget this builder creates.
         */
        @Override
        public abstract MatchWidgetWithHeader build(Context context);
    }
}
