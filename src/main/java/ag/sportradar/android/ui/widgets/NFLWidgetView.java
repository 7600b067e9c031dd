/*
 * Holds header and team-colour options for NFL widgets and adds them to the properties the parent
 * sends to the web widget. Views created by the builder copy its values in the constructor; the
 * other constructors keep the field defaults. Setters can change these fields before the next
 * property map is built. Subclasses supply the concrete widget and the builder's build method.
 */
package ag.sportradar.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public abstract class NFLWidgetView extends WidgetView {

    private boolean disableWidgetHeader = false;
    private boolean disableMatchHeader = false;
    private boolean useTeamColors = false;
    /**
     * Empty by default, and sent as it is because the map always includes it.
     */
    private String teamColorsTheme = "";

    public NFLWidgetView(NFLWidgetView.Builder builder, Context context) {
        super(builder, context);
        this.disableWidgetHeader = builder.disableWidgetHeader;
        this.disableMatchHeader = builder.disableMatchHeader;
        this.useTeamColors = builder.useTeamColors;
        this.teamColorsTheme = builder.teamColorsTheme;
    }

    public NFLWidgetView(Context context) {
        super(context);
    }

    public NFLWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NFLWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // No ID is checked here: all four entries are put on every call, e.g. the defaults give
        // disableWidgetHeader false, disableMatchHeader false, useTeamColors false and
        // teamColorsTheme "".
        Map<String, Object> widgetPropertyMap = super.getWidgetPropertyMap();
        widgetPropertyMap.put(WidgetConsts.PROP_DISABLE_WIDGET_HEADER, disableWidgetHeader);
        widgetPropertyMap.put(WidgetConsts.PROP_DISABLE_MATCH_HEADER, disableMatchHeader);
        widgetPropertyMap.put("useTeamColors", useTeamColors);
        widgetPropertyMap.put("teamColorsTheme", teamColorsTheme);
        return widgetPropertyMap;
    }

    public void setUseTeamColors(boolean useTeamColors) {
        this.useTeamColors = useTeamColors;
    }

    public void setTeamColorsTheme(String teamColorsTheme) {
        this.teamColorsTheme = teamColorsTheme;
    }

    public void setDisableMatchHeader(boolean disableMatchHeader) {
        this.disableMatchHeader = disableMatchHeader;
    }

    public void setDisableWidgetHeader(boolean disableWidgetHeader) {
        this.disableWidgetHeader = disableWidgetHeader;
    }

    public static abstract class Builder extends WidgetView.Builder<NFLWidgetView, Builder> {

        private boolean disableWidgetHeader = false;
        private boolean disableMatchHeader = false;
        private boolean useTeamColors = false;
        private String teamColorsTheme = "";

        /**
         * These setters return NFLWidgetView.Builder, so a subclass builder's own setters must be
         * chained before them.
         */
        public NFLWidgetView.Builder setDisableMatchHeader(boolean disableMatchHeader) {
            this.disableMatchHeader = disableMatchHeader;
            return this;
        }

        public NFLWidgetView.Builder setDisableWidgetHeader(boolean disableWidgetHeader) {
            this.disableWidgetHeader = disableWidgetHeader;
            return this;
        }

        public NFLWidgetView.Builder setTeamColorsTheme(String teamColorsTheme) {
            this.teamColorsTheme = teamColorsTheme;
            return this;
        }

        public NFLWidgetView.Builder setUseTeamColors(boolean useTeamColors) {
            this.useTeamColors = useTeamColors;
            return this;
        }

        /**
         * Concrete subclasses decide which widget type is created from the collected options.
         */
        public abstract NFLWidgetView build(Context context);
    }
}
