/*
 * Builds a view for an NFL match field position widget on MatchWidgetWithHeader, adding a team
 * colours switch and a theme string to the inherited properties. The nested Builder collects them
 * and its constructor path copies both fields before loadData(). Views made from a Context or XML
 * keep the defaults until the setters are called, and both values are always written to the
 * property map.
 */
package ag.sportradar.android.ui.widgets.nfl.match;

import ag.sportradar.android.ui.widgets.MatchWidgetWithHeader;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class FieldPositionWidgetView extends MatchWidgetWithHeader {

    /**
     * Defaults are false and an empty string; neither has a not-given marker, so both are always
     * sent.
     */
    private boolean useTeamColors = false;
    private String teamColorsTheme = "";

    public FieldPositionWidgetView(FieldPositionWidgetView.Builder builder, Context context) {
        super(builder, context);

        useTeamColors = builder.useTeamColors;
        teamColorsTheme = builder.teamColorsTheme;

        // The two fields are copied before loadData() so that loading sees the builder's values.
        loadData();
    }

    /**
     * This constructor and the two below keep the defaults and do not call loadData().
     */
    public FieldPositionWidgetView(Context context) {
        super(context);
    }

    public FieldPositionWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FieldPositionWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "nfl.match.fieldPosition";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // With defaults the map gains useTeamColors=false and an empty teamColorsTheme; the theme
        // is passed even when team colours are off.
        Map<String, Object> properties = super.getWidgetPropertyMap();

        properties.put("useTeamColors", useTeamColors);
        properties.put("teamColorsTheme", teamColorsTheme);

        return properties;
    }

    /**
     * The setters only change the field; the value reaches the map on the next
     * getWidgetPropertyMap call.
     */
    public void setUseTeamColors(boolean useTeamColors) {
        this.useTeamColors = useTeamColors;
    }

    public void setTeamColorsTheme(String teamColorsTheme) {
        this.teamColorsTheme = teamColorsTheme;
    }

    public static class Builder extends MatchWidgetWithHeader.Builder {

        private boolean useTeamColors = false;
        private String teamColorsTheme = "";
        private String activeSide = "home";

        public FieldPositionWidgetView.Builder setActiveSide(String side) {
            this.activeSide = side;
            return this;
        }

        public FieldPositionWidgetView.Builder setTeamColorsTheme(String teamColorsTheme) {
            this.teamColorsTheme = teamColorsTheme;
            return this;
        }

        public FieldPositionWidgetView.Builder setUseTeamColors(boolean useTeamColors) {
            this.useTeamColors = useTeamColors;
            return this;
        }

        @Override
        public FieldPositionWidgetView build(Context context) {
            return new FieldPositionWidgetView(this, context);
        }
    }
}
