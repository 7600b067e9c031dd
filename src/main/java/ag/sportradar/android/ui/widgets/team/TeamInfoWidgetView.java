package ag.sportradar.android.ui.widgets.team;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class TeamInfoWidgetView extends WidgetView {


    private int teamUid = Integer.MIN_VALUE;
    private int seasonId = Integer.MIN_VALUE;
    private int tournamentId = Integer.MIN_VALUE;
    private boolean showWidgetHeader = true;

    /**
     * The values are copied before loadData so that the load sees the builder's settings instead
     * of the field defaults.
     */
    private TeamInfoWidgetView(Builder builder, Context context) {
        super(builder, context);
        this.teamUid = builder.teamUid;
        this.showWidgetHeader = builder.showWidgetHeader;
        this.seasonId = builder.seasonId;
        this.tournamentId = builder.tournamentId;
        loadData();
    }

    public TeamInfoWidgetView(Context context) {
        super(context);
    }

    public TeamInfoWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamInfoWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "team.info";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> map = super.getWidgetPropertyMap();

        // The single team id is sent under the key team1Uid, not teamUid. For example, teamUid 42
        // puts team1Uid=42 in the map.
        if (teamUid != Integer.MIN_VALUE) {
            map.put("team1Uid",teamUid);
        }
        if (seasonId != Integer.MIN_VALUE) {
            map.put("seasonId",seasonId);
        }
        if (tournamentId != Integer.MIN_VALUE) {
            map.put("tournamentId",tournamentId);
        }
        // The header flag is sent on every call, unlike the ids, and stays true unless changed.
        map.put("showWidgetHeader",showWidgetHeader);
        return map;
    }

    /**
     * The setters just store the value, and nothing here reloads the widget, so a change shows up
     * only in later property maps.
     */
    public void setTeamUid(int teamUid) {
        this.teamUid = teamUid;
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
     * The defaults match the view's. A build with no setters called gives a view with all ids
     * unset and the header flag true.
     */
    public static class Builder extends WidgetView.Builder<TeamInfoWidgetView,Builder> {

        private int teamUid = Integer.MIN_VALUE;
        private int seasonId = Integer.MIN_VALUE;
        private int tournamentId = Integer.MIN_VALUE;
        private boolean showWidgetHeader = true;


        public Builder setTeamUid(int teamUid) {
            this.teamUid = teamUid;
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

        public TeamInfoWidgetView build(Context context) {
            return new TeamInfoWidgetView(this,context);
        }
    }
}
