package ag.sportradar.android.ui.widgets.team;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class TeamLeaderboardWidgetView extends WidgetView {


    private int teamUid = Integer.MIN_VALUE;
    private int seasonId = Integer.MIN_VALUE;
    private int matchId = Integer.MIN_VALUE;
    private String team = "home";

    public TeamLeaderboardWidgetView(Context context) {
        super(context);
    }

    public TeamLeaderboardWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamLeaderboardWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The fields are set before loadData so that the load uses the builder's values rather than
     * the defaults.
     */
    private TeamLeaderboardWidgetView(Builder builder, Context context) {
        super(builder, context);
        this.teamUid = builder.teamUid;
        this.team = builder.team;
        this.seasonId = builder.seasonId;
        this.matchId = builder.matchId;
        loadData();
    }

    protected String getWidgetClassName() {
        return "team.leaderboard";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // Example: teamUid 7 and matchId 99, with seasonId unset, add team1Uid=7, matchId=99 and
        // team=home to the base map.
        Map<String, Object> map = super.getWidgetPropertyMap();

        if (teamUid != Integer.MIN_VALUE) {
            // the team is passed to the widget under the team1Uid key
            map.put("team1Uid",teamUid);
        }
        if (seasonId != Integer.MIN_VALUE) {
            map.put("seasonId",seasonId);
        }

        if (matchId != Integer.MIN_VALUE) {
            map.put("matchId",matchId);
        }

        // team is sent whatever its value, with no check of its contents.
        map.put("team",team);
        return map;
    }

    public void setTeamUid(int teamUid) {
        this.teamUid = teamUid;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    /**
     * Like the other setters, this only stores the value for the next property map.
     */
    public void setTeam(String team) { this.team = team; }


    public static class Builder extends WidgetView.Builder<TeamLeaderboardWidgetView,Builder> {

        private int teamUid = Integer.MIN_VALUE;
        private int seasonId = Integer.MIN_VALUE;
        private int matchId = Integer.MIN_VALUE;
        private String team = "home";

        public Builder setTeamUid(int teamUid) {
            this.teamUid = teamUid;
            return this;
        }

        public Builder setSeasonId(int seasonId) {
            this.seasonId = seasonId;
            return this;
        }

        public Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder setTeam(String team) {
            this.team = team;
            return this;
        }

        public TeamLeaderboardWidgetView build(Context context) {
            return new TeamLeaderboardWidgetView(this,context);
        }
    }
}
