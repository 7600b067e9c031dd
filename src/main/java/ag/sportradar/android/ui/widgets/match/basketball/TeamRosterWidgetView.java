/*
 * Configures a basketball team-roster widget with a selected team, a team-picker flag and a
 * sorting flag. The nested Builder gathers the three values, and build passes it to the Builder
 * constructor, which copies them before calling loadData. getWidgetPropertyMap appends them to the
 * base properties as selectedTeam, disableTeamPicker and defaultSorting.
 */
package ag.sportradar.android.ui.widgets.match.basketball;

import ag.sportradar.android.ui.widgets.MatchWidgetWithHeader;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class TeamRosterWidgetView extends MatchWidgetWithHeader {

    /**
     * Defaults equal the Builder's, so XML-inflated and builder-made views start alike: home,
     * false, false.
     */
    private String selectedTeam = "home";
    private boolean disableTeamPicker = false;
    private boolean defaultSorting = false;

    public TeamRosterWidgetView(Context context) {
        super(context);
    }

    public TeamRosterWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamRosterWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TeamRosterWidgetView(Builder builder, Context context) {
        super(builder, context);
        selectedTeam = builder.selectedTeam;
        disableTeamPicker = builder.disableTeamPicker;
        defaultSorting = builder.defaultSorting;
        // Runs after the three copies, so loading uses the builder's settings instead of the field
        // defaults.
        loadData();
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> propertyMap = super.getWidgetPropertyMap();
        propertyMap.put("selectedTeam", selectedTeam);
        propertyMap.put("disableTeamPicker", disableTeamPicker);
        propertyMap.put("defaultSorting", defaultSorting);
        return propertyMap;
    }

    @Override
    protected String getWidgetClassName() {
        return "match.basketball.teamRoster";
    }

    /**
     * Setters change only the field; no reload is triggered from this class.
     */
    public void setDefaultSorting(boolean defaultSorting) {
        this.defaultSorting = defaultSorting;
    }

    public void setDisableTeamPicker(boolean disableTeamPicker) {
        this.disableTeamPicker = disableTeamPicker;
    }

    public void setSelectedTeam(String selectedTeam) {
        this.selectedTeam = selectedTeam;
    }

    public static class Builder extends MatchWidgetWithHeader.Builder {
        private String selectedTeam = "home";
        private boolean disableTeamPicker = false;
        private boolean defaultSorting = false;

        /**
         * The team string is stored as given, with no check against home or any other value.
         */
        public Builder setSelectedTeam(String selectedTeam) {
            this.selectedTeam = selectedTeam;
            return this;
        }

        public Builder setDisableTeamPicker(boolean disableTeamPicker) {
            this.disableTeamPicker = disableTeamPicker;
            return this;
        }

        public Builder setDefaultSorting(boolean defaultSorting) {
            this.defaultSorting = defaultSorting;
            return this;
        }

        @Override
        public TeamRosterWidgetView build(Context context) {
            return new TeamRosterWidgetView(this, context);
        }
    }
}
