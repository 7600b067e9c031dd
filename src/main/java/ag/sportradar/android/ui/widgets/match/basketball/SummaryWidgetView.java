/*
 * Configures a basketball match summary widget with seven boolean flags named after summary
 * sections, all defaulting to false. Values arrive either from the nested Builder, copied field by
 * field in the Builder constructor before loadData runs, or from the plain setters on an existing
 * view. getWidgetPropertyMap adds all seven flags to the base class's map, under keys spelled
 * exactly like the fields.
 */
package ag.sportradar.android.ui.widgets.match.basketball;

import ag.sportradar.android.ui.widgets.MatchWidgetWithHeader;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class SummaryWidgetView extends MatchWidgetWithHeader {

    /**
     * These fields mirror the Builder's one for one. A flag added here needs a Builder field, a
     * copy in the Builder constructor and a put in getWidgetPropertyMap. Without all three,
     * builder values are dropped or the flag is never emitted.
     */
    private boolean disableScoreboardTable = false;
    private boolean disableFieldGoals = false;
    private boolean disableGeneralStats = false;
    private boolean disableShootingInfographic = false;
    private boolean disableTimeSpendLead = false;
    private boolean disableKeyPlayers = false;
    private boolean disableTeamLeaders = false;

    public SummaryWidgetView(Context context) {
        super(context);
    }

    public SummaryWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SummaryWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SummaryWidgetView(Builder builder, Context context) {
        super(builder, context);
        // All seven copies happen before loadData, so the load sees the builder's values; the
        // order among the copies themselves does not matter.
        disableScoreboardTable = builder.disableScoreboardTable;
        disableFieldGoals = builder.disableFieldGoals;
        disableGeneralStats = builder.disableGeneralStats;
        disableShootingInfographic = builder.disableShootingInfographic;
        disableTimeSpendLead = builder.disableTimeSpendLead;
        disableKeyPlayers = builder.disableKeyPlayers;
        disableTeamLeaders = builder.disableTeamLeaders;
        loadData();
    }

    @Override
    protected String getWidgetClassName() {
        return "match.basketball.summary";
    }

    /**
     * Each setter returns this so calls chain. For example, new
     * Builder().setDisableKeyPlayers(true).build(context) yields a view whose added properties
     * have disableKeyPlayers true and the other six false.
     */
    public static class Builder extends MatchWidgetWithHeader.Builder {
        private boolean disableScoreboardTable = false;
        private boolean disableFieldGoals = false;
        private boolean disableGeneralStats = false;
        private boolean disableShootingInfographic = false;
        private boolean disableTimeSpendLead = false;
        private boolean disableKeyPlayers = false;
        private boolean disableTeamLeaders = false;

        public Builder setDisableScoreboardTable(boolean disableScoreboardTable) {
            this.disableScoreboardTable = disableScoreboardTable;
            return this;
        }

        public Builder setDisableFieldGoals(boolean disableFieldGoals) {
            this.disableFieldGoals = disableFieldGoals;
            return this;
        }

        public Builder setDisableGeneralStats(boolean disableGeneralStats) {
            this.disableGeneralStats = disableGeneralStats;
            return this;
        }

        public Builder setDisableShootingInfographic(boolean disableShootingInfographic) {
            this.disableShootingInfographic = disableShootingInfographic;
            return this;
        }

        public Builder setDisableTimeSpendLead(boolean disableTimeSpendLead) {
            this.disableTimeSpendLead = disableTimeSpendLead;
            return this;
        }

        public Builder setDisableKeyPlayers(boolean disableKeyPlayers) {
            this.disableKeyPlayers = disableKeyPlayers;
            return this;
        }

        public Builder setDisableTeamLeaders(boolean disableTeamLeaders) {
            this.disableTeamLeaders = disableTeamLeaders;
            return this;
        }

        @Override
        public SummaryWidgetView build(Context context) {
            return new SummaryWidgetView(this, context);
        }
    }

    /**
     * Calls super first so the base properties are kept; a key with one of these seven names
     * already in the base map would be replaced by Map.put.
     */
    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();
        properties.put("disableScoreboardTable", disableScoreboardTable);
        properties.put("disableFieldGoals", disableFieldGoals);
        properties.put("disableGeneralStats", disableGeneralStats);
        properties.put("disableShootingInfographic", disableShootingInfographic);
        properties.put("disableTimeSpendLead", disableTimeSpendLead);
        properties.put("disableKeyPlayers", disableKeyPlayers);
        properties.put("disableTeamLeaders", disableTeamLeaders);
        return properties;
    }

    /**
     * These setters only store the value; nothing in this class reloads after them.
     */
    public void setDisableFieldGoals(boolean disableFieldGoals) {
        this.disableFieldGoals = disableFieldGoals;
    }

    public void setDisableTeamLeaders(boolean disableTeamLeaders) {
        this.disableTeamLeaders = disableTeamLeaders;
    }

    public void setDisableTimeSpendLead(boolean disableTimeSpendLead) {
        this.disableTimeSpendLead = disableTimeSpendLead;
    }

    public void setDisableShootingInfographic(boolean disableShootingInfographic) {
        this.disableShootingInfographic = disableShootingInfographic;
    }

    public void setDisableGeneralStats(boolean disableGeneralStats) {
        this.disableGeneralStats = disableGeneralStats;
    }

    public void setDisableKeyPlayers(boolean disableKeyPlayers) {
        this.disableKeyPlayers = disableKeyPlayers;
    }

    public void setDisableScoreboardTable(boolean disableScoreboardTable) {
        this.disableScoreboardTable = disableScoreboardTable;
    }
}
