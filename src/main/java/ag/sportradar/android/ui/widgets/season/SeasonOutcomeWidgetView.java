/*
 * Configures a season outcome widget under the class name "season.outcome". Its optional match and
 * tournament ids reach the base WidgetView through the property map. A view made by the Builder
 * copies both ids and then calls loadData. Views from the Android constructors start with both ids
 * unset and change them through setters that only assign.
 */
package ag.sportradar.android.ui.widgets.season;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class SeasonOutcomeWidgetView extends WidgetView {

    public static class Builder extends WidgetView.Builder<SeasonOutcomeWidgetView, Builder> {
        /**
         * Integer.MIN_VALUE means not set, and such an id is left out of the property map.
         */
        private int matchId = Integer.MIN_VALUE;
        private int tournamentId = Integer.MIN_VALUE;

        public Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder setTournamentId(int tournamentId) {
            this.tournamentId = tournamentId;
            return this;
        }

        @Override
        public SeasonOutcomeWidgetView build(Context context) {
            return new SeasonOutcomeWidgetView(this, context);
        }
    }

    private int matchId = Integer.MIN_VALUE;
    private int tournamentId = Integer.MIN_VALUE;

    private SeasonOutcomeWidgetView(Builder builder, Context context) {
        super(builder, context);
        matchId = builder.matchId;
        tournamentId = builder.tournamentId;

        // Runs after both ids are copied, so it sees the builder values rather than the defaults.
        loadData();
    }

    /**
     * Android view constructor, also used for layout inflation. It leaves both ids unset and does
     * not call loadData.
     */
    public SeasonOutcomeWidgetView(Context context) {
        super(context);
    }

    public SeasonOutcomeWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeasonOutcomeWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected String getWidgetClassName() {
        return "season.outcome";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();

        // Example: calling only setTournamentId(12) gives a map with "tournamentId" 12 and no
        // "matchId" key; an id of 0 would still be sent.
        if (matchId != Integer.MIN_VALUE)
            properties.put("matchId", matchId);
        if (tournamentId != Integer.MIN_VALUE)
            properties.put("tournamentId", tournamentId);

        return properties;
    }

    /**
     * Only assigns; the change appears the next time the property map is built.
     */
    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }
}
