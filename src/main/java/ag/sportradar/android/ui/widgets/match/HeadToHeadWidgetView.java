/*
 * Describes the widget module "match.headToHead" for one match, with a match ID and six flags that
 * disable the widget header, match header, team form, previous meetings, next matches and season
 * stats. The Builder gathers these values, and build passes it to the private constructor, which
 * copies them into the view and then calls loadData. getWidgetPropertyMap adds the six flags on
 * every call and the match ID only when it has been set. Integer.MIN_VALUE marks an unset match ID
 * in both the view and the builder.
 */
package ag.sportradar.android.ui.widgets.match;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class HeadToHeadWidgetView extends WidgetView {
    /**
     * Integer.MIN_VALUE means no match ID, and getWidgetPropertyMap leaves the matchId key out
     * while the field holds this value.
     */
    private int matchId = Integer.MIN_VALUE;
    private boolean disableWidgetHeader = false;
    private boolean disableMatchHeader = false;
    private boolean disableTeamForm = false;
    private boolean disablePreviousMeetings = false;
    private boolean disableNextMatches = false;
    private boolean disableSeasonStats = false;

    /**
     * The constructor is private, so Builder.build is the only way to get a view that carries
     * builder values.
     */
    private HeadToHeadWidgetView(Builder builder, Context context) {
        super(builder, context);

        this.matchId = builder.matchId;
        this.disableMatchHeader = builder.disableMatchHeader;
        this.disableWidgetHeader = builder.disableWidgetHeader;
        this.disableTeamForm = builder.disableTeamForm;
        this.disablePreviousMeetings = builder.disablePreviousMeetings;
        this.disableNextMatches = builder.disableNextMatches;
        this.disableSeasonStats = builder.disableSeasonStats;

        // Runs after all seven fields are copied, so they hold the builder's values by the time it
        // is called.
        loadData();
    }

    /**
     * Leaves every field at its declared default and does not call loadData.
     */
    public HeadToHeadWidgetView(Context context) {
        super(context);
    }

    public HeadToHeadWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadToHeadWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "match.headToHead";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();

        // A builder left at its default passes no matchId key, while setMatchId(42) sends matchId
        // 42. Passing Integer.MIN_VALUE itself is also treated as unset.
        if (matchId != Integer.MIN_VALUE) {
            properties.put("matchId", matchId);
        }

        // The six flags are put on every call, whether they were changed or not.
        properties.put("disableMatchHeader", disableMatchHeader);
        properties.put("disableWidgetHeader", disableWidgetHeader);
        properties.put("disableTeamForm", disableTeamForm);
        properties.put("disablePreviousMeetings", disablePreviousMeetings);
        properties.put("disableNextMatches", disableNextMatches);
        properties.put("disableSeasonStats", disableSeasonStats);

        return properties;
    }

    /**
     * Set ID of match
     * @param matchId ID od match
     */
    public void setMatchId(int matchId) {
        // Setting Integer.MIN_VALUE clears the ID again, since getWidgetPropertyMap then omits it.
        this.matchId = matchId;
    }

    /**
     * Set disable header at top of module
     * @param disableMatchHeader
     */
    public void setDisableMatchHeader(boolean disableMatchHeader) {
        this.disableMatchHeader = disableMatchHeader;
    }

    /**
     * Set disable content header in module
     * @param disableWidgetHeader
     */
    public void setDisableWidgetHeader(boolean disableWidgetHeader) {
        this.disableWidgetHeader = disableWidgetHeader;
    }

    /**
     * Set data loading for team form
     * @param disableTeamForm
     */
    public void setDisableTeamForm(boolean disableTeamForm) {
        this.disableTeamForm = disableTeamForm;
    }

    /**
     * Set data loading for previous meetings table
     * @param disablePreviousMeetings
     */
    public void setDisablePreviousMeetings(boolean disablePreviousMeetings) {
        this.disablePreviousMeetings = disablePreviousMeetings;
    }

    /**
     *  Set data loading for next matches table
     * @param disableNextMatches
     */
    public void setDisableNextMatches(boolean disableNextMatches) {
        this.disableNextMatches = disableNextMatches;
    }

    /**
     * Set data loading for season stats table
     * @param disableSeasonStats
     */
    public void setDisableSeasonStats(boolean disableSeasonStats) {
        this.disableSeasonStats = disableSeasonStats;
    }

    public static class Builder extends WidgetView.Builder<HeadToHeadWidgetView, Builder> {

        private int matchId = Integer.MIN_VALUE;
        /**
         * Both header flags default to true here but to false in the view's fields. A built view
         * therefore sends disableWidgetHeader and disableMatchHeader as true unless the setters
         * say otherwise, while a view made from a Context alone sends false.
         */
        private boolean disableWidgetHeader = true;
        private boolean disableMatchHeader = true;
        private boolean disableTeamForm = false;
        private boolean disablePreviousMeetings = false;
        private boolean disableNextMatches = false;
        private boolean disableSeasonStats = false;


        /**
         * Each setter returns this so calls can be chained before build.
         */
        public Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder setDisableWidgetHeader(boolean disableWidgetHeader) {
            this.disableWidgetHeader = disableWidgetHeader;
            return this;
        }

        public Builder setDisableMatchHeader(boolean disableMatchHeader) {
            this.disableMatchHeader = disableMatchHeader;
            return this;
        }

        public Builder setDisableTeamForm(boolean disableTeamForm) {
            this.disableTeamForm = disableTeamForm;
            return this;
        }

        public Builder setDisablePreviousMeetings(boolean disablePreviousMeetings) {
            this.disablePreviousMeetings = disablePreviousMeetings;
            return this;
        }

        public Builder setDisableNextMatches(boolean disableNextMatches) {
            this.disableNextMatches = disableNextMatches;
            return this;
        }

        public Builder setDisableSeasonStats(boolean disableSeasonStats) {
            this.disableSeasonStats = disableSeasonStats;
            return this;
        }

        @Override
        public HeadToHeadWidgetView build(Context context) {
            return new HeadToHeadWidgetView(this, context);
        }
    }
}
