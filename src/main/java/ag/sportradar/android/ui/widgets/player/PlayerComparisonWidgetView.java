/*
 * Configures a player comparison widget from two player ids, two team ids, a season id and a
 * header flag, and hands them to the WidgetView base as a property map under the widget name
 * "player.comparison". Values reach the fields in one of two ways: the nested Builder's
 * constructor path copies them and then calls loadData(), or the setters fill them after one of
 * the three plain view constructors. Each int uses Integer.MIN_VALUE as an unset mark, and
 * getWidgetPropertyMap leaves out any key that still holds it.
 */
package ag.sportradar.android.ui.widgets.player;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

/**
 * Players widget
 */
public class PlayerComparisonWidgetView extends WidgetView {

    /**
     * Integer.MIN_VALUE marks an id as unset here and in the Builder, so that exact value can
     * never be sent as a real id.
     */
    private int playerId1 = Integer.MIN_VALUE;
    private int playerId2 = Integer.MIN_VALUE;
    private int teamUid1 = Integer.MIN_VALUE;
    private int teamUid2 = Integer.MIN_VALUE;
    private int seasonId = Integer.MIN_VALUE;
    private boolean disableWidgetHeader = false;

    public PlayerComparisonWidgetView(Builder builder, Context context) {
        super(builder, context);

        // All fields are copied before loadData(), so anything that reads them during loading sees
        // the builder's values. Field initializers run only after super(...) returns, so a read of
        // these fields from inside the base constructor would see 0 and false.
        this.playerId1 = builder.playerId1;
        this.playerId2 = builder.playerId2;
        this.teamUid1 = builder.teamUid1;
        this.teamUid2 = builder.teamUid2;
        this.seasonId = builder.seasonId;
        this.disableWidgetHeader = builder.disableWidgetHeader;

        loadData();
    }

    /**
     * Unlike the Builder constructor, the three plain constructors neither copy values nor call
     * loadData(), so the fields stay unset until the setters run.
     */
    public PlayerComparisonWidgetView(Context context) {
        super(context);
    }

    public PlayerComparisonWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerComparisonWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "player.comparison";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // Entries are added to the map the base class returns. For example, a view built with
        // setPlayerId1(7) and setTeamId2(3) adds playerId1=7, team2Uid=3 and
        // disableWidgetHeader=false, and leaves out the other ids.
        Map<String, Object> properties = super.getWidgetPropertyMap();
        if (playerId1 != Integer.MIN_VALUE) {
            properties.put("playerId1", playerId1);
        }
        if (playerId2 != Integer.MIN_VALUE) {
            properties.put("playerId2", playerId2);
        }
        if (teamUid1 != Integer.MIN_VALUE) {
            properties.put("team1Uid", teamUid1);
        }
        if (teamUid2 != Integer.MIN_VALUE) {
            properties.put("team2Uid", teamUid2);
        }
        if (seasonId != Integer.MIN_VALUE) {
            properties.put("seasonId", seasonId);
        }
        // The header flag has no unset state, so it is always sent, false by default.
        properties.put("disableWidgetHeader", disableWidgetHeader);
        return properties;
    }

    /**
     * Setters only store the value and nothing in this class reloads, so a change appears only
     * when the property map is next built.
     */
    public void setPlayerId1(int playerId1) {
        this.playerId1 = playerId1;
    }

    public void setPlayerId2(int playerId2) {
        this.playerId2 = playerId2;
    }

    public void setTeamUid1(int teamUid1) {
        this.teamUid1 = teamUid1;
    }

    public void setTeamUid2(int teamUid2) {
        this.teamUid2 = teamUid2;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setDisableWidgetHeader(boolean disableWidgetHeader) {
        this.disableWidgetHeader = disableWidgetHeader;
    }

    public static class Builder extends WidgetView.Builder<PlayerComparisonWidgetView, PlayerComparisonWidgetView.Builder> {

        private int playerId1 = Integer.MIN_VALUE;
        private int playerId2 = Integer.MIN_VALUE;
        private int teamUid1 = Integer.MIN_VALUE;
        private int teamUid2 = Integer.MIN_VALUE;
        private int seasonId = Integer.MIN_VALUE;
        private boolean disableWidgetHeader = false;

        public PlayerComparisonWidgetView.Builder setPlayerId1(final int playerId1) {
            this.playerId1 = playerId1;
            return this;
        }

        public PlayerComparisonWidgetView.Builder setPlayerId2(final int playerId2) {
            this.playerId2 = playerId2;
            return this;
        }

        /**
         * Stores into teamUid1, which the view sends under the key team1Uid.
         */
        public PlayerComparisonWidgetView.Builder setTeamId1(final int teamUid1) {
            this.teamUid1 = teamUid1;
            return this;
        }

        public PlayerComparisonWidgetView.Builder setTeamId2(final int teamUid2) {
            this.teamUid2 = teamUid2;
            return this;
        }

        public PlayerComparisonWidgetView.Builder setSeasonId(final int seasonId) {
            this.seasonId = seasonId;
            return this;
        }

        public PlayerComparisonWidgetView.Builder setDisableWidgetHeader(final boolean disableWidgetHeader) {
            this.disableWidgetHeader = disableWidgetHeader;
            return this;
        }

        @Override
        public PlayerComparisonWidgetView build(Context context) {
            return new PlayerComparisonWidgetView(this, context);
        }
    }
}
