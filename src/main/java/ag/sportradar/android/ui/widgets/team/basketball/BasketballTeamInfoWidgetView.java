package ag.sportradar.android.ui.widgets.team.basketball;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class BasketballTeamInfoWidgetView extends WidgetView {


    private int teamUid = Integer.MIN_VALUE;
    private int seasonId = Integer.MIN_VALUE;
    private int tournamentId = Integer.MIN_VALUE;
    private int uniqueTournamentId = Integer.MIN_VALUE;
    /**
     * This flag is named for disabling the header, so its default of false has the opposite sense
     * to the showWidgetHeader flag that the other team widgets default to true.
     */
    private boolean disableWidgetHeader = false;
    /**
     * Sent on every call, even when left at its default of 5. No range check is applied.
     */
    private int limitGames = 5;

    public BasketballTeamInfoWidgetView(Context context) {
        super(context);
    }

    public BasketballTeamInfoWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasketballTeamInfoWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The fields are copied before loadData so that it runs with the builder's values.
     */
    private BasketballTeamInfoWidgetView(Builder builder, Context context) {
        super(builder, context);
        this.teamUid = builder.teamUid;
        this.seasonId = builder.seasonId;
        this.tournamentId = builder.tournamentId;
        this.uniqueTournamentId = builder.uniqueTournamentId;
        this.disableWidgetHeader = builder.disableWidgetHeader;
        this.limitGames = builder.limitGames;
        loadData();
    }

    protected String getWidgetClassName() {
        return "team.basketball.info";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // Example: teamUid 10 and uniqueTournamentId 3, with the rest unset, add teamUid=10,
        // uniqueTournamentId=3, disableWidgetHeader=false and limitGames=5. This widget sends the
        // team under the key teamUid, not team1Uid.
        Map<String, Object> map = super.getWidgetPropertyMap();

        if (teamUid != Integer.MIN_VALUE) {
            map.put("teamUid",teamUid);
        }
        if (seasonId != Integer.MIN_VALUE) {
            map.put("seasonId",seasonId);
        }
        if (tournamentId != Integer.MIN_VALUE) {
            map.put("tournamentId",tournamentId);
        }

        if (uniqueTournamentId != Integer.MIN_VALUE) {
            map.put("uniqueTournamentId",uniqueTournamentId);
        }

        map.put("disableWidgetHeader", disableWidgetHeader);
        map.put("limitGames",limitGames);
        return map;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setUniqueTournamentId(int uniqueTournamentId) {
        this.uniqueTournamentId = uniqueTournamentId;
    }

    public void setTeamUid(int teamUid) {
        this.teamUid = teamUid;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public void setDisableWidgetHeader(boolean disableWidgetHeader) {
        this.disableWidgetHeader = disableWidgetHeader;
    }

    public void setLimitGames(int limitGames) {
        this.limitGames = limitGames;
    }

    /**
     * build copies the values held in these fields, which start at the same defaults as the view's
     * own fields.
     */
    public static class Builder extends WidgetView.Builder<BasketballTeamInfoWidgetView,Builder> {

        private int teamUid = Integer.MIN_VALUE;
        private int seasonId = Integer.MIN_VALUE;
        private int tournamentId = Integer.MIN_VALUE;
        private int uniqueTournamentId = Integer.MIN_VALUE;
        private boolean disableWidgetHeader = false;
        private int limitGames = 5;

        public BasketballTeamInfoWidgetView build(Context context) {
            return new BasketballTeamInfoWidgetView(this,context);
        }
    }
}
