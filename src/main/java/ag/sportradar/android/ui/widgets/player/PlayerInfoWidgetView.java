/*
 * Configures a single-player info widget, named "player.info" to the WidgetView base, from a
 * player id, a team id, a season id and a header flag. The nested Builder collects these, and its
 * constructor path copies them into the view before calling loadData(); the plain constructors
 * leave them to the setters. getWidgetPropertyMap sends each id only when it differs from the
 * Integer.MIN_VALUE unset mark, and it always sends the header flag.
 */
package ag.sportradar.android.ui.widgets.player;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

/**
 * Players widget
 */
public class PlayerInfoWidgetView extends WidgetView {

    private int playerId = Integer.MIN_VALUE;
    private int teamUid = Integer.MIN_VALUE;
    private int seasonId = Integer.MIN_VALUE;
    private boolean disableWidgetHeader = false;

    public PlayerInfoWidgetView(Builder builder, Context context) {
        super(builder, context);

        // These are copied ahead of loadData() so that loading sees the built values rather than
        // the unset defaults.
        this.playerId = builder.playerId;
        this.teamUid = builder.teamUid;
        this.seasonId = builder.seasonId;
        this.disableWidgetHeader = builder.disableWidgetHeader;
        loadData();
    }

    public PlayerInfoWidgetView(Context context) {
        super(context);
    }

    public PlayerInfoWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerInfoWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "player.info";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // With playerId set to 12 and nothing else changed, the added entries are playerId=12 and
        // disableWidgetHeader=false; teamUid and seasonId are left out.
        Map<String, Object> properties = super.getWidgetPropertyMap();
        if (playerId != Integer.MIN_VALUE) {
            properties.put("playerId", playerId);
        }
        if (teamUid != Integer.MIN_VALUE) {
            properties.put("teamUid", teamUid);
        }
        if (seasonId != Integer.MIN_VALUE) {
            properties.put("seasonId", seasonId);
        }
        properties.put("disableWidgetHeader", disableWidgetHeader);
        return properties;
    }

    /**
     * Only stores the value; no reload is triggered here.
     */
    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public void setTeamUid(int teamUid) {
        this.teamUid = teamUid;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setDisableWidgetHeader(boolean disableWidgetHeader) {
        this.disableWidgetHeader = disableWidgetHeader;
    }

    public static class Builder extends WidgetView.Builder<PlayerInfoWidgetView, PlayerInfoWidgetView.Builder> {

        private int playerId = Integer.MIN_VALUE;
        private int teamUid = Integer.MIN_VALUE;
        private int seasonId = Integer.MIN_VALUE;
        private boolean disableWidgetHeader = false;

        public PlayerInfoWidgetView.Builder setPlayerId(final int playerId) {
            this.playerId = playerId;
            return this;
        }

        /**
         * Named setTeamId but fills teamUid, which is sent under the teamUid key.
         */
        public PlayerInfoWidgetView.Builder setTeamId(final int teamUid) {
            this.teamUid = teamUid;
            return this;
        }

        public PlayerInfoWidgetView.Builder setSeasonId(final int seasonId) {
            this.seasonId = seasonId;
            return this;
        }

        public PlayerInfoWidgetView.Builder setDisableWidgetHeader(final boolean disableWidgetHeader) {
            this.disableWidgetHeader = disableWidgetHeader;
            return this;
        }

        @Override
        public PlayerInfoWidgetView build(Context context) {
            return new PlayerInfoWidgetView(this, context);
        }
    }
}
