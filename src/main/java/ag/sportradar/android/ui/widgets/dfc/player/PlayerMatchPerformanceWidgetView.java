/*
 * Configures a widget whose class name is "dfc.player.matchPerformance", keyed by a match id and a
 * player id with four display toggles. The Builder gathers values and its build call goes through
 * a private constructor that copies them and then triggers loadData; views made by the plain
 * constructors are filled in through the setters instead. getWidgetPropertyMap turns the fields
 * into entries on top of the superclass map, omitting either id while it still holds
 * Integer.MIN_VALUE.
 */
package ag.sportradar.android.ui.widgets.dfc.player;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class PlayerMatchPerformanceWidgetView extends WidgetView {

    /**
     * Integer.MIN_VALUE marks the id as unset; such an id produces no map entry.
     */
    private int playerId = Integer.MIN_VALUE;
    private int matchId = Integer.MIN_VALUE;
    /**
     * Toggles start false and are written to the map whatever their value.
     */
    private boolean disableWidgetHeader = false;
    private boolean disableTimeline = false;
    private boolean disableStats = false;
    private boolean disablePlayerHeader = false;

    /**
     * Mirrors the view's fields and defaults; each setter returns this so calls can be chained
     * before build.
     */
    public static class Builder extends WidgetView.Builder<PlayerMatchPerformanceWidgetView, PlayerMatchPerformanceWidgetView.Builder> {
        private int playerId = Integer.MIN_VALUE;
        private int matchId = Integer.MIN_VALUE;
        private boolean disableWidgetHeader = false;
        private boolean disableTimeline = false;
        private boolean disableStats = false;
        private boolean disablePlayerHeader = false;

        public Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder setDisableStats(boolean disableStats) {
            this.disableStats = disableStats;
            return this;
        }

        public Builder setPlayerId(int playerId) {
            this.playerId = playerId;
            return this;
        }

        public Builder setDisableWidgetHeader(boolean disableWidgetHeader) {
            this.disableWidgetHeader = disableWidgetHeader;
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

        public PlayerMatchPerformanceWidgetView build(Context context) {
            return new PlayerMatchPerformanceWidgetView(this, context);
        }
    }

    /**
     * Fields are copied only after super returns, and loadData comes after every copy so it
     * observes the builder's values.
     */
    private PlayerMatchPerformanceWidgetView(Builder builder, Context context) {
        super(builder, context);

        this.playerId = builder.playerId;
        this.matchId = builder.matchId;
        this.disableWidgetHeader = builder.disableWidgetHeader;
        this.disableTimeline = builder.disableTimeline;
        this.disableStats = builder.disableStats;
        this.disablePlayerHeader = builder.disablePlayerHeader;

        loadData();
    }

    /**
     * No loadData call and no values are set in these constructors; fields keep their defaults
     * until a setter runs.
     */
    public PlayerMatchPerformanceWidgetView(Context context) {
        super(context);
    }

    public PlayerMatchPerformanceWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerMatchPerformanceWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "dfc.player.matchPerformance";
    }

    /**
     * Example: matchId 9001 set and playerId left unset yields a matchId entry of 9001, no
     * playerId entry, and the four toggle entries, each overwriting any same-named superclass
     * entry.
     */
    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> props = super.getWidgetPropertyMap();

        if (matchId != Integer.MIN_VALUE) {
            props.put("matchId", matchId);
        }
        if (playerId != Integer.MIN_VALUE) {
            props.put("playerId", playerId);
        }

        props.put("disableWidgetHeader", disableWidgetHeader);
        props.put("disableTimeline", disableTimeline);
        props.put("disableStats", disableStats);
        props.put("disablePlayerHeader", disablePlayerHeader);

        return props;
    }

    /**
     * Plain assignment; only property maps built afterwards carry the new value.
     */
    public void setDisableStats(boolean disableStats) {
        this.disableStats = disableStats;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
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

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }
}
