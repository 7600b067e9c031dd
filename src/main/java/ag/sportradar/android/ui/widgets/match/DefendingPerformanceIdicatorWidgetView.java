/*
 * Configures a match widget named "match.defendingPerformanceIndicator" from a match id and a team
 * string, putting each into the property map only when it has been set. The Builder's private
 * constructor copies both values and calls loadData. Views from the other constructors take values
 * through setters and do not load on their own.
 */
package ag.sportradar.android.ui.widgets.match;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class DefendingPerformanceIdicatorWidgetView extends WidgetView {

    private int matchId = Integer.MIN_VALUE;
    /**
     * team must be non-null, because getWidgetPropertyMap calls equals on it, which throws
     * NullPointerException on null. An empty string leaves the key out of the map.
     */
    private String team = "";

    @Override
    protected String getWidgetClassName() {
        return "match.defendingPerformanceIndicator";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // With matchId unset and a non-empty team, only "team" is added. The id is added as soon
        // as it differs from Integer.MIN_VALUE.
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
     * Assignments come first so that loadData works from the builder's values.
     */
    private DefendingPerformanceIdicatorWidgetView(DefendingPerformanceIdicatorWidgetView.Builder builder, Context context) {
        super(builder, context);

        matchId = builder.matchId;
        team = builder.team;

        loadData();
    }

    public DefendingPerformanceIdicatorWidgetView(Context context) {
        super(context);
    }

    public DefendingPerformanceIdicatorWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefendingPerformanceIdicatorWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    /**
     * Builder defaults equal the view's unset markers, and each setter returns this so calls can
     * be chained.
     */
    public static class Builder extends WidgetView.Builder<DefendingPerformanceIdicatorWidgetView, DefendingPerformanceIdicatorWidgetView.Builder> {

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
        public DefendingPerformanceIdicatorWidgetView build(Context context) {
            return new DefendingPerformanceIdicatorWidgetView(this, context);
        }
    }
}
