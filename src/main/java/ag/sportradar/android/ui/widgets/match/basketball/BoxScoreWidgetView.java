/*
 * Configures a match box-score widget that is either inflated from layout XML or assembled through
 * its nested fluent Builder. The Builder collects a selected team and a team-picker flag. build
 * hands the Builder to the Builder-taking constructor, which copies both values and then calls
 * loadData. getWidgetPropertyMap layers the two values on top of the base class's properties under
 * the keys selectedTeam and disableTeamPicker.
 */
package ag.sportradar.android.ui.widgets.match.basketball;

import ag.sportradar.android.ui.widgets.MatchWidgetWithHeader;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class BoxScoreWidgetView extends MatchWidgetWithHeader {

    /**
     * Defaults match the Builder's, so a view inflated from XML reports home and false until the
     * setters below are used.
     */
    private String selectedTeam = "home";
    private boolean disableTeamPicker = false;

    public BoxScoreWidgetView(Context context) {
        super(context);
    }

    public BoxScoreWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoxScoreWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BoxScoreWidgetView(Builder builder, Context context) {
        super(builder, context);
        // Both values are copied before loadData below, so the load runs with the builder's
        // choices rather than the field defaults.
        selectedTeam = builder.selectedTeam;
        disableTeamPicker = builder.disableTeamPicker;
        loadData();
    }

    @Override
    protected String getWidgetClassName() {
        return "match.basketball.BoxScore";
    }

    public static class Builder extends MatchWidgetWithHeader.Builder {
        private String selectedTeam = "home";
        private boolean disableTeamPicker = false;

        public Builder setSelectedTeam(String selectedTeam) {
            this.selectedTeam = selectedTeam;
            return this;
        }

        public Builder setDisableTeamPicker(boolean disableTeamPicker) {
            this.disableTeamPicker = disableTeamPicker;
            return this;
        }

        @Override
        public BoxScoreWidgetView build(Context context) {
            return new BoxScoreWidgetView(this, context);
        }
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();
        properties.put("selectedTeam", selectedTeam);
        properties.put("disableTeamPicker", disableTeamPicker);
        return properties;
    }

    public void setSelectedTeam(String selectedTeam) {
        this.selectedTeam = selectedTeam;
    }

    public void setDisableTeamPicker(boolean disableTeamPicker) {
        this.disableTeamPicker = disableTeamPicker;
    }
}
