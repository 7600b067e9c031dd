/*
 * Configures a widget whose class name is "dfc.player.playerShotDistribution" from a player id, a
 * team id, a season id and two display toggles. The Builder path copies its values in the private
 * constructor and then calls loadData, while the plain constructors leave the fields at their
 * defaults for the setters to fill. getWidgetPropertyMap adds each id only when it differs from
 * Integer.MIN_VALUE and always adds both toggles.
 */
package ag.sportradar.android.ui.widgets.dfc.player;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class PlayerShotDistributionWidgetView extends WidgetView {

    /**
     * Integer.MIN_VALUE is the unset marker; an id left at it is omitted from the property map.
     */
    private int playerId = Integer.MIN_VALUE;
    private int teamUid = Integer.MIN_VALUE;
    private int seasonId = Integer.MIN_VALUE;
    /**
     * Toggles default to false and are always sent.
     */
    private boolean disableWidgetHeader = false;
    private boolean disableShotDistribution = false;

    public static class Builder extends WidgetView.Builder<PlayerShotDistributionWidgetView, PlayerShotDistributionWidgetView.Builder> {
        private int playerId = Integer.MIN_VALUE;
        private int teamUid = Integer.MIN_VALUE;
        private int seasonId = Integer.MIN_VALUE;
        private boolean disableWidgetHeader = false;
        private boolean disableShotDistribution = false;

        public Builder setPlayerId(int playerId) {
            this.playerId = playerId;
            return this;
        }

        /**
         * Stores into teamUid, so the value is sent under the "teamUid" key just as the view's
         * setTeamUid does.
         */
        public Builder setTeamId(int teamUid) {
            this.teamUid = teamUid;
            return this;
        }

        public Builder setSeasonId(int seasonId) {
            this.seasonId = seasonId;
            return this;
        }

        public Builder setDisableWidgetHeader(boolean disableWidgetHeader) {
            this.disableWidgetHeader = disableWidgetHeader;
            return this;
        }

        public Builder setDisableShotDistribution(boolean disableShotDistribution) {
            this.disableShotDistribution = disableShotDistribution;
            return this;
        }

        public PlayerShotDistributionWidgetView build(Context context) {
            return new PlayerShotDistributionWidgetView(this, context);
        }
    }

    /**
     * The copies happen after super returns, and loadData is last so it sees all five builder
     * values.
     */
    private PlayerShotDistributionWidgetView(Builder builder, Context context) {
        super(builder, context);

        this.playerId = builder.playerId;
        this.teamUid = builder.teamUid;
        this.seasonId = builder.seasonId;

        this.disableWidgetHeader = builder.disableWidgetHeader;
        this.disableShotDistribution = builder.disableShotDistribution;

        loadData();
    }

    /**
     * These constructors neither copy values nor call loadData here; ids remain unset until a
     * setter assigns them.
     */
    public PlayerShotDistributionWidgetView(Context context) {
        super(context);
    }

    public PlayerShotDistributionWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerShotDistributionWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "dfc.player.playerShotDistribution";
    }

    /**
     * Example: playerId 7 and seasonId 40 with no team gives playerId=7 and seasonId=40, no
     * teamUid key, plus both toggle keys, replacing any same-named superclass entries.
     */
    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> props = super.getWidgetPropertyMap();

        if (playerId != Integer.MIN_VALUE) props.put("playerId", playerId);
        if (teamUid != Integer.MIN_VALUE) props.put("teamUid", teamUid);
        if (seasonId != Integer.MIN_VALUE) props.put("seasonId", seasonId);
        props.put("disableWidgetHeader", disableWidgetHeader);
        props.put("disableShotDistribution", disableShotDistribution);

        return props;
    }

    /**
     * Setters only assign; maps built after the call reflect the change.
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

    public void setDisableShotDistribution(boolean disableShotDistribution) {
        this.disableShotDistribution = disableShotDistribution;
    }
}
