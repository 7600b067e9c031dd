/*
 * Configures a match widget named "match.attackingPerformanceIndicator" from a match id and a team
 * string, and passes only the values that are set into the property map. The Builder path copies
 * both values and calls loadData at once. The plain constructors rely on the setters instead.
 */
package ag.sportradar.android.ui.widgets.match;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class AttackingPerformanceIndicatorWidgetView extends WidgetView {

    private int matchId = Integer.MIN_VALUE;
    /**
     * An empty string means no team is set. team must not be null, because getWidgetPropertyMap
     * calls equals on it, which throws NullPointerException on null.
     */
    private String team = "";

    @Override
    protected String getWidgetClassName() {
        return "match.attackingPerformanceIndicator";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // matchId 1001 with a non-empty team adds both keys. With both left at their defaults, the
        // base map comes back with nothing added.
        Map<String, Object> properties = super.getWidgetPropertyMap();

        if (matchId != Integer.MIN_VALUE) {
            properties.put("matchId", matchId);
        }

        if (!team.equals("")) {
            properties.put("team", team);
        }

        return properties;
    }

    /**
     * Both fields are set before loadData runs, so it sees the builder's values.
     */
    private AttackingPerformanceIndicatorWidgetView(AttackingPerformanceIndicatorWidgetView.Builder builder, Context context) {
        super(builder, context);

        matchId = builder.matchId;
        team = builder.team;

        loadData();
    }

    public AttackingPerformanceIndicatorWidgetView(Context context) {
        super(context);
    }

    public AttackingPerformanceIndicatorWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttackingPerformanceIndicatorWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    /**
     * Builder defaults are the same unset markers as the view's, so any setter left uncalled keeps
     * that key out of the map.
     */
    public static class Builder extends WidgetView.Builder<AttackingPerformanceIndicatorWidgetView, AttackingPerformanceIndicatorWidgetView.Builder> {

        private int matchId = Integer.MIN_VALUE;
        private String team = "";

        public Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder setTeam(String team) {
            this.team = team;
            return this;
        }

        @Override
        public AttackingPerformanceIndicatorWidgetView build(Context context) {
            return new AttackingPerformanceIndicatorWidgetView(this, context);
        }
    }
}
