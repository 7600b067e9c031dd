/*
 * Configures a basketball team-summary widget for one team, held in a single team string that
 * defaults to home and reaches the widget properties under the key team. The Builder path copies
 * the value and then calls loadData, while setTeam only updates the field.
 */
package ag.sportradar.android.ui.widgets.match.basketball;

import ag.sportradar.android.ui.widgets.MatchWidgetWithHeader;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class TeamSummaryWidgetView extends MatchWidgetWithHeader {

    private String team = "home";

    public TeamSummaryWidgetView(Context context) {
        super(context);
    }

    public TeamSummaryWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamSummaryWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The team is copied before loadData so the load reflects the builder's choice; for example,
     * new Builder().setTeam("away") gives a property map with team set to away.
     */
    public TeamSummaryWidgetView(Builder builder, Context context) {
        super(builder, context);
        team = builder.team;
        loadData();
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> propertyMap = super.getWidgetPropertyMap();
        propertyMap.put("team", team);
        return propertyMap;
    }

    @Override
    protected String getWidgetClassName() {
        return "match.basketball.teamSummary";
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public static class Builder extends MatchWidgetWithHeader.Builder {
        private String team = "home";

        public Builder setTeam(String team) {
            this.team = team;
            return this;
        }

        @Override
        public TeamSummaryWidgetView build(Context context) {
            return new TeamSummaryWidgetView(this, context);
        }
    }
}
