/*
 * Configures a team comparison widget, named "team.comparison" to the base class, from optional
 * match, team, season and tournament ids and a header flag. The layout constructors leave every id
 * unset, while the nested Builder's values are copied into the view before loadData is called.
 * Integer.MIN_VALUE marks an id as unset, and getWidgetPropertyMap sends only the keys whose value
 * differs from it.
 */
package ag.sportradar.android.ui.widgets.team;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class TeamComparisonWidgetView extends WidgetView {


    /**
     * Integer.MIN_VALUE is the unset marker for each id field, so a caller cannot send that exact
     * value; it is treated the same as unset.
     */
    private int matchId = Integer.MIN_VALUE;
    private int team1Uid = Integer.MIN_VALUE;
    private int team2Uid = Integer.MIN_VALUE;
    private int seasonId = Integer.MIN_VALUE;
    private int tournamentId = Integer.MIN_VALUE;
    private boolean showWidgetHeader = true;

    /**
     * Only the builder path calls loadData. The fields are copied first so that the load runs with
     * the builder's values instead of the field defaults.
     */
    private TeamComparisonWidgetView(Builder builder, Context context) {
        super(builder, context);
        this.matchId = builder.matchId;
        this.team1Uid = builder.team1Uid;
        this.team2Uid = builder.team2Uid;
        this.showWidgetHeader = builder.showWidgetHeader;
        this.seasonId = builder.seasonId;
        this.tournamentId = builder.tournamentId;
        loadData();
    }

    public TeamComparisonWidgetView(Context context) {
        super(context);
    }

    public TeamComparisonWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamComparisonWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "team.comparison";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // Adds this widget's keys on top of whatever the base map already holds. For example, with
        // matchId 1234 and all other ids unset, only matchId=1234 and showWidgetHeader=true are
        // added.
        Map<String, Object> map = super.getWidgetPropertyMap();
        if (matchId != Integer.MIN_VALUE) {
            map.put("matchId",matchId);
        }
        if (team1Uid != Integer.MIN_VALUE) {
            map.put("team1Uid",team1Uid);
        }
        if (team2Uid != Integer.MIN_VALUE) {
            map.put("team2Uid",team2Uid);
        }
        if (seasonId != Integer.MIN_VALUE) {
            map.put("seasonId",seasonId);
        }
        if (tournamentId != Integer.MIN_VALUE) {
            map.put("tournamentId",tournamentId);
        }
        // Unlike the ids, the header flag is sent on every call and is true unless changed.
        map.put("showWidgetHeader",showWidgetHeader);
        return map;
    }

    /**
     * The setters only store the value. It reaches the widget the next time getWidgetPropertyMap
     * runs.
     */
    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setTeam1Uid(int team1Uid) {
        this.team1Uid = team1Uid;
    }

    public void setTeam2Uid(int team2Uid) {
        this.team2Uid = team2Uid;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public void setShowWidgetHeader(boolean showWidgetHeader) {
        this.showWidgetHeader = showWidgetHeader;
    }

    /**
     * Starts with the same defaults as the view, so any id whose setter is never called stays
     * unset. Each setter returns this so calls can be chained.
     */
    public static class Builder extends WidgetView.Builder<TeamComparisonWidgetView,Builder> {

        private int matchId = Integer.MIN_VALUE;
        private int team1Uid = Integer.MIN_VALUE;
        private int team2Uid = Integer.MIN_VALUE;
        private int seasonId = Integer.MIN_VALUE;
        private int tournamentId = Integer.MIN_VALUE;
        private boolean showWidgetHeader = true;


        public Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder setTeam1Uid(int team1Uid) {
            this.team1Uid = team1Uid;
            return this;
        }

        public Builder setTeam2Uid(int team2Uid) {
            this.team2Uid = team2Uid;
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

        public Builder setShowWidgetHeader(boolean showWidgetHeader) {
            this.showWidgetHeader = showWidgetHeader;
            return this;
        }

        public TeamComparisonWidgetView build(Context context) {
            return new TeamComparisonWidgetView(this,context);
        }
    }
}
