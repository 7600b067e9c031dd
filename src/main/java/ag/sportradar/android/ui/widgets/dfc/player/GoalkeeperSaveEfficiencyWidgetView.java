/*
 * Configures the dfc.player.goalkeeperSaveEfficiency widget straight on WidgetView, using a player
 * id, a team id, a season id and two display flags. The nested Builder collects these values. Its
 * build calls the private constructor, which copies them and then calls loadData. Views made from
 * a context or from XML start with every id unset and both flags false. getWidgetPropertyMap adds
 * each id only when it differs from Integer.MIN_VALUE, and always adds the two flags.
 */
package ag.sportradar.android.ui.widgets.dfc.player;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class GoalkeeperSaveEfficiencyWidgetView extends WidgetView {

    /**
     * Integer.MIN_VALUE is the unset marker for all three ids. An id still holding it is left out
     * of the property map, while any other value, 0 included, is sent.
     */
    private int playerId = Integer.MIN_VALUE;
    private int teamUid = Integer.MIN_VALUE;
    private int seasonId = Integer.MIN_VALUE;
    private boolean disableWidgetHeader = false;
    private boolean disableShotDistribution = false;

    /**
     * This constructor is private, so Builder.build is its only caller. The values are copied from
     * the builder before loadData, so loading runs with them and not with the defaults.
     */
    private GoalkeeperSaveEfficiencyWidgetView(Builder builder, Context context) {
        super(builder, context);

        playerId = builder.playerId;
        teamUid = builder.teamUid;
        seasonId = builder.seasonId;
        disableWidgetHeader = builder.disableWidgetHeader;
        disableShotDistribution = builder.disableShotDistribution;

        loadData();
    }

    /**
     * These constructors copy nothing and do not call loadData; the setters below are the only way
     * to supply ids to such a view.
     */
    public GoalkeeperSaveEfficiencyWidgetView(Context context) {
        super(context);
    }

    public GoalkeeperSaveEfficiencyWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoalkeeperSaveEfficiencyWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "dfc.player.goalkeeperSaveEfficiency";
    }

    /**
     * Example: playerId=10 and teamUid=3 with seasonId unset give playerId=10, teamUid=3, no
     * seasonId key, and both flags as false.
     */
    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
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
        properties.put("disableShotDistribution", disableShotDistribution);

        return properties;
    }

    /**
     * The view setters only store values and trigger no reload.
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

    /**
     * The type arguments tie the inherited builder to this view class and to this Builder; each
     * setter returns this so calls can be chained.
     */
    public static class Builder extends WidgetView.Builder<GoalkeeperSaveEfficiencyWidgetView, Builder> {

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
         * This builder setter is named setTeamId, but it stores into teamUid. The map sends that
         * value under the key teamUid, and the view's own setter for the same field is setTeamUid.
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

        /**
         * Each call creates a new view from the builder's current values.
         */
        @Override
        public GoalkeeperSaveEfficiencyWidgetView build(Context context) {
            return new GoalkeeperSaveEfficiencyWidgetView(this, context);
        }
    }
}
