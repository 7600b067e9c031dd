/*
 * Configures a top-list widget under the class name "season.toplists". Up to three optional ids
 * (match, season, tournament) are added to the base WidgetView property map. A Builder-made view
 * copies all three ids through the private constructor and then calls loadData. Views from the
 * Android constructors start with every id unset and change them through setters that only assign.
 */
package ag.sportradar.android.ui.widgets.season;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class TopListWidgetView extends WidgetView {

    public static class Builder extends WidgetView.Builder<TopListWidgetView, Builder> {
        /**
         * Each id defaults to Integer.MIN_VALUE, meaning unset; an unset id gets no key in the
         * property map.
         */
        private int matchId = Integer.MIN_VALUE;
        private int seasonId = Integer.MIN_VALUE;
        private int tournamentId = Integer.MIN_VALUE;

        public Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder setSeasonId(int seasonId) {
            this.seasonId = seasonId;
            return this;
        }

        public Builder setTournamentId(int tournamentId) {
            this.tournamentId = tournamentId;
            return this;
        }

        @Override
        public TopListWidgetView build(Context context) {
            return new TopListWidgetView(this, context);
        }
    }

    private int matchId = Integer.MIN_VALUE;
    private int seasonId = Integer.MIN_VALUE;
    private int tournamentId = Integer.MIN_VALUE;

    private TopListWidgetView(Builder builder, Context context) {
        super(builder, context);
        matchId = builder.matchId;
        seasonId = builder.seasonId;
        tournamentId = builder.tournamentId;

        // Runs after all three ids are copied, so it sees the builder values.
        loadData();
    }

    /**
     * Android view constructor, also used for layout inflation. All ids stay unset and loadData is
     * not called.
     */
    public TopListWidgetView(Context context) {
        super(context);
    }

    public TopListWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopListWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected String getWidgetClassName() {
        return "season.toplists";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();

        // Each id is checked on its own. For example, matchId unset, seasonId 7 and tournamentId 3
        // give "seasonId" 7 and "tournamentId" 3 with no "matchId".
        if (matchId != Integer.MIN_VALUE)
            properties.put("matchId", matchId);
        if (seasonId != Integer.MIN_VALUE)
            properties.put("seasonId", seasonId);
        if (tournamentId != Integer.MIN_VALUE)
            properties.put("tournamentId", tournamentId);

        return properties;
    }

    /**
     * Only assigns; the new id is used the next time the property map is built.
     */
    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }
}
