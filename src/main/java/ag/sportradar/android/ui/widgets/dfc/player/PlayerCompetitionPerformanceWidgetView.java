/*
 * Configures a widget whose class name is "dfc.player.competitionPerformance", with season, player
 * and team ids plus four display toggles. Values arrive either through the nested Builder, whose
 * private constructor copies them and then calls loadData, or through the setters after one of the
 * three plain constructors. getWidgetPropertyMap lays these values over the map from WidgetView.
 * It uses Integer.MIN_VALUE to mark an id as unset, so unset ids are left out of the map, while
 * every toggle is always written.
 */
package ag.sportradar.android.ui.widgets.dfc.player;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class PlayerCompetitionPerformanceWidgetView extends WidgetView {

    /**
     * Integer.MIN_VALUE stands for "not set" and getWidgetPropertyMap skips the key in that case,
     * so passing Integer.MIN_VALUE explicitly is the same as never setting the id.
     */
    private int seasonId = Integer.MIN_VALUE;
    private int playerId = Integer.MIN_VALUE;
    private int teamUid = Integer.MIN_VALUE;
    /**
     * Toggles default to false and, unlike the ids, are always put in the map, so the widget
     * receives an explicit false rather than a missing key.
     */
    private boolean disableWidgetHeader = false;
    private boolean disableTimeline = false;
    private boolean disableAverages = false;
    private boolean disablePlayerHeader = false;

    /**
     * Holds the same values with the same defaults as the view; build passes this builder to the
     * private constructor, which copies each primitive field, so changing the builder afterwards
     * does not alter a view already built.
     */
    public static class Builder extends WidgetView.Builder<PlayerCompetitionPerformanceWidgetView, PlayerCompetitionPerformanceWidgetView.Builder> {
        private int seasonId = Integer.MIN_VALUE;
        private int playerId = Integer.MIN_VALUE;
        private int teamUid = Integer.MIN_VALUE;
        private boolean disableWidgetHeader = false;
        private boolean disableTimeline = false;
        private boolean disableAverages = false;
        private boolean disablePlayerHeader = false;

        public Builder setSeasonId(int seasonId) {
            this.seasonId = seasonId;
            return this;
        }

        public Builder setPlayerId(int playerId) {
            this.playerId = playerId;
            return this;
        }

        public Builder setTeamUid(int teamUid) {
            this.teamUid = teamUid;
            return this;
        }

        public Builder setDisableWidgetHeader(boolean disableWidgetHeader) {
            this.disableWidgetHeader = disableWidgetHeader;
            return this;
        }

        public Builder setDisableAverages(boolean disableAverages) {
            this.disableAverages = disableAverages;
            return this;
        }

        public Builder setDisablePlayerHeader(boolean disablePlayerHeader) {
            this.disablePlayerHeader = disablePlayerHeader;
            return this;
        }

        public Builder setDisableTimeline(boolean disableTimeline) {
            this.disableTimeline = disableTimeline;
            return this;
        }

        public PlayerCompetitionPerformanceWidgetView build(Context context) {
            return new PlayerCompetitionPerformanceWidgetView(this, context);
        }
    }

    /**
     * Java runs the field initializers and the copies below only after super returns, and loadData
     * is called last so anything it reads from this object sees the builder's values rather than
     * the defaults.
     */
    private PlayerCompetitionPerformanceWidgetView(Builder builder, Context context) {
        super(builder, context);

        this.seasonId = builder.seasonId;
        this.disableWidgetHeader = builder.disableWidgetHeader;
        this.playerId = builder.playerId;
        this.teamUid = builder.teamUid;
        this.disableTimeline = builder.disableTimeline;
        this.disableAverages = builder.disableAverages;
        this.disablePlayerHeader = builder.disablePlayerHeader;

        loadData();
    }

    /**
     * The plain constructors set nothing and call no loadData in this class; ids stay unset and
     * toggles false until the setters are used.
     */
    public PlayerCompetitionPerformanceWidgetView(Context context) {
        super(context);
    }

    public PlayerCompetitionPerformanceWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCompetitionPerformanceWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "dfc.player.competitionPerformance";
    }

    /**
     * Example: seasonId 118 and playerId 55 with teamUid untouched gives seasonId=118 and
     * playerId=55, no teamUid key, and all four toggle keys; each put replaces any same-named
     * entry from the superclass map.
     */
    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> props = super.getWidgetPropertyMap();

        if (seasonId != Integer.MIN_VALUE) props.put("seasonId", seasonId);
        if (playerId != Integer.MIN_VALUE) props.put("playerId", playerId);
        if (teamUid != Integer.MIN_VALUE) props.put("teamUid", teamUid);
        props.put("disableWidgetHeader", disableWidgetHeader);
        props.put("disableTimeline", disableTimeline);
        props.put("disableAverages", disableAverages);
        props.put("disablePlayerHeader", disablePlayerHeader);

        return props;
    }

    /**
     * Setters only assign the field; the new value appears in property maps built after the call.
     */
    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setDisableWidgetHeader(boolean disableWidgetHeader) {
        this.disableWidgetHeader = disableWidgetHeader;
    }

    public void setDisableTimeline(boolean disableTimeline) {
        this.disableTimeline = disableTimeline;
    }

    public void setDisablePlayerHeader(boolean disablePlayerHeader) {
        this.disablePlayerHeader = disablePlayerHeader;
    }

    public void setDisableAverages(boolean disableAverages) {
        this.disableAverages = disableAverages;
    }

    public void setTeamUid(int teamUid) {
        this.teamUid = teamUid;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }
}
