/*
 * Configures a basketball player-stats-per-team widget on top of MatchWidgetWithHeader, under the
 * name "player.basketball.playerStatsPerTeam". It carries a season id, a team id, a tournament id,
 * a sort key, a playoffs flag and a home/away string. These are filled either by the nested
 * Builder, whose constructor path copies them and calls loadData(), or by the setters after a
 * plain constructor. getWidgetPropertyMap adds the ids only when they are not the
 * Integer.MIN_VALUE unset mark, but it always adds the three other settings, so their defaults are
 * sent unless changed.
 */
package ag.sportradar.android.ui.widgets.player.basketball;

import ag.sportradar.android.ui.widgets.MatchWidgetWithHeader;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

/**
 * Basketball player stats per team widget view
 */
public class BasketballPlayerStatsPerTeamWidgetView extends MatchWidgetWithHeader {

    /**
     * The three ids use Integer.MIN_VALUE as unset. The other three fields have real defaults that
     * match the Builder's.
     */
    private int seasonId = Integer.MIN_VALUE;
    private int teamUid = Integer.MIN_VALUE;
    private int uniqueTournamentId = Integer.MIN_VALUE;
    private String defaultSorting = "pts";
    private boolean disableRegularPlayoffs = true;
    private String teamHomeAway = "home";

    public BasketballPlayerStatsPerTeamWidgetView(Builder builder, Context context) {
        super(builder, context);

        // Each value is copied before loadData() so that loading sees the builder's settings.
        this.seasonId = builder.seasonId;
        this.teamUid = builder.teamUid;
        this.uniqueTournamentId = builder.uniqueTournamentId;
        this.defaultSorting = builder.defaultSorting;
        this.disableRegularPlayoffs = builder.disableRegularPlayoffs;
        this.teamHomeAway = builder.teamHomeAway;

        loadData();
    }

    /**
     * These constructors neither copy values nor call loadData(); the fields keep their declared
     * defaults until a setter runs.
     */
    public BasketballPlayerStatsPerTeamWidgetView(Context context) {
        super(context);
    }

    public BasketballPlayerStatsPerTeamWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasketballPlayerStatsPerTeamWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() { return "player.basketball.playerStatsPerTeam"; }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {

        // Example: a Builder with only setTeamUid(9) adds teamUid=9, defaultSorting=pts,
        // disableRegularPlayoffs=true and teamHomeAway=home. seasonId and uniqueTournamentId are
        // left out.
        Map<String, Object> properties = super.getWidgetPropertyMap();
        if (seasonId != Integer.MIN_VALUE) {
            properties.put("seasonId", seasonId);
        }
        if (teamUid != Integer.MIN_VALUE) {
            properties.put("teamUid", teamUid);
        }
        if (uniqueTournamentId != Integer.MIN_VALUE) {
            properties.put("uniqueTournamentId", uniqueTournamentId);
        }
        // There is no unset check here, so a null passed to a string setter is handed to put as
        // is.
        properties.put("defaultSorting", defaultSorting);
        properties.put("disableRegularPlayoffs", disableRegularPlayoffs);
        properties.put("teamHomeAway", teamHomeAway);

        return properties;
    }

    /**
     * Like the other setters, this only stores the value and does not reload.
     */
    public void setTeamHomeAway(String teamHomeAway) { this.teamHomeAway = teamHomeAway; }

    public void setUniqueTournamentId(int uniqueTournamentId) { this.uniqueTournamentId = uniqueTournamentId; }

    public void setTeamUid(int teamUid) { this.teamUid = teamUid; }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setDefaultSorting(String defaultSorting) {
        this.defaultSorting = defaultSorting;
    }

    public void setDisableRegularPlayoffs(boolean disableRegularPlayoffs) {
        this.disableRegularPlayoffs = disableRegularPlayoffs;
    }

    /**
     * Its setters return this concrete Builder, so they can be chained before build(context).
     */
    public static class Builder extends MatchWidgetWithHeader.Builder {

        private int seasonId = Integer.MIN_VALUE;
        private int teamUid = Integer.MIN_VALUE;
        private int uniqueTournamentId = Integer.MIN_VALUE;
        private String defaultSorting = "pts";
        private boolean disableRegularPlayoffs = true;
        private String teamHomeAway = "home";

        public BasketballPlayerStatsPerTeamWidgetView.Builder setSeasonId(final int seasonId) {
            this.seasonId = seasonId;
            return this;
        }

        public BasketballPlayerStatsPerTeamWidgetView.Builder setTeamUid(final int teamUid) {
            this.teamUid = teamUid;
            return this;
        }

        public BasketballPlayerStatsPerTeamWidgetView.Builder setUniqueTournamentId(final int uniqueTournamentId) {
            this.uniqueTournamentId = uniqueTournamentId;
            return this;
        }

        public BasketballPlayerStatsPerTeamWidgetView.Builder setDefaultSorting(final String defaultSorting) {
            this.defaultSorting = defaultSorting;
            return this;
        }

        public BasketballPlayerStatsPerTeamWidgetView.Builder setDisableRegularPlayoffs(final boolean disableRegularPlayoffs) {
            this.disableRegularPlayoffs = disableRegularPlayoffs;
            return this;
        }

        public BasketballPlayerStatsPerTeamWidgetView.Builder setTeamHomeAway(final String teamHomeAway) {
            this.teamHomeAway = teamHomeAway;
            return this;
        }

        /**
         * Returns the concrete view type, whose Builder constructor copies these fields and then
         * calls loadData().
         */
        @Override
        public BasketballPlayerStatsPerTeamWidgetView build(Context context)
        {
            return new BasketballPlayerStatsPerTeamWidgetView(this, context);
        }
    }

}
