/*
 * Describes the widget module "match.statistics" for one match. It holds a match ID, show flags
 * for the match header, team header and ball possession, and disable flags for the match header
 * and widget header. The Builder gathers these, and build passes it to the private constructor,
 * which copies them and then calls loadData. getWidgetPropertyMap sends all five flags on every
 * call and adds matchId only when it is not Integer.MIN_VALUE. The match header has both a show
 * flag and a disable flag, and each is sent on its own.
 */
package ag.sportradar.android.ui.widgets.match;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

/**
 * View that contains the match statistics widget module
 */
public class MatchStatisticsWidgetView extends WidgetView {
    /**
     * Integer.MIN_VALUE stands for no match ID, and while the field holds that value the matchId
     * key is left out.
     */
    private int matchId = Integer.MIN_VALUE;
    private boolean showMatchHeader = true;
    private boolean showBallPossession = true;
    private boolean showTeamHeader = true;
    private boolean disableWidgetHeader = false;
    private boolean disableMatchHeader = false;

    /**
     * Key strings for two of the flags; the other keys are written inline in getWidgetPropertyMap.
     */
    private final String PROP_TEAM_HEADER = "showTeamHeader";
    private final String PROP_SHOW_BALL_POSSESSION = "showBallPossession";

    /**
     * Creates the widget from the builder values and loads it
     */
    private MatchStatisticsWidgetView(Builder builder, Context context) {
        super(builder, context);
        matchId = builder.matchId;
        showMatchHeader = builder.showMatchHeader;
        showTeamHeader = builder.showTeamHeader;
        showBallPossession = builder.showBallPossession;
        disableMatchHeader = builder.disableMatchHeader;
        disableWidgetHeader = builder.disableWidgetHeader;
        // Runs after all six fields are copied from the builder.
        loadData();
    }

    public MatchStatisticsWidgetView(Context context) {
        // Keeps the field defaults and skips loadData, as do the two constructors below.
        super(context);
    }

    public MatchStatisticsWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchStatisticsWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "match.statistics";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();

        // A default builder gives no matchId, showMatchHeader, showTeamHeader and
        // showBallPossession true, and disableMatchHeader and disableWidgetHeader true.
        if (matchId != Integer.MIN_VALUE) {
            properties.put("matchId", matchId);
        }

        // showMatchHeader and disableMatchHeader go out as separate keys, and both are sent as
        // they stand even when both are true.
        properties.put("showMatchHeader", showMatchHeader);
        properties.put(PROP_TEAM_HEADER, showTeamHeader);
        properties.put(PROP_SHOW_BALL_POSSESSION, showBallPossession);
        properties.put("disableMatchHeader", disableMatchHeader);
        properties.put("disableWidgetHeader", disableWidgetHeader);
        return properties;
    }

    /**
     * Set ID of match
     * @param matchId ID od match
     */
    public void setMatchId(int matchId) {
        // Passing Integer.MIN_VALUE clears the ID, since getWidgetPropertyMap then omits it.
        this.matchId = matchId;
    }

    /**
     * Sets the value sent as disableMatchHeader, separately from showMatchHeader.
     */
    public void setDisableMatchHeader(boolean disableMatchHeader) {
        this.disableMatchHeader = disableMatchHeader;
    }

    /**
     * Sets the value sent as disableWidgetHeader; this class has no other flag for the widget
     * header.
     */
    public void setDisableWidgetHeader(boolean disableWidgetHeader) {
        this.disableWidgetHeader = disableWidgetHeader;
    }

    /**
     * Set match header visibility in the widget
     * @param showMatchHeader
     */
    public void setShowMatchHeader(boolean showMatchHeader) {
        this.showMatchHeader = showMatchHeader;
    }

    /**
     * Set team header visibility in the widget
     * @param showTeamHeader
     */
    public void setShowTeamHeader(boolean showTeamHeader) {
        this.showTeamHeader = showTeamHeader;
    }

    /**
     * Set ball possession visibility in the widget
     * @param showBallPossession
     */
    public void setShowBallPossession(boolean showBallPossession) {
        this.showBallPossession = showBallPossession;
    }

    public static class Builder extends WidgetView.Builder<MatchStatisticsWidgetView, Builder> {

        private int matchId = Integer.MIN_VALUE;
        private boolean showMatchHeader = true;
        private boolean showBallPossession = true;
        private boolean showTeamHeader = true;
        /**
         * Both disable flags default to true here but to false in the view's fields. A built view
         * therefore sends true for them unless the setters change it, while a view created from a
         * Context alone sends false.
         */
        private boolean disableWidgetHeader = true;
        private boolean disableMatchHeader = true;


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

        public Builder setShowMatchHeader(boolean showMatchHeader) {
            this.showMatchHeader = showMatchHeader;
            return this;
        }

        public Builder setShowBallPossession(boolean showBallPossession) {
            this.showBallPossession = showBallPossession;
            return this;
        }

        public Builder setShowTeamHeader(boolean showTeamHeader) {
            this.showTeamHeader = showTeamHeader;
            return this;
        }

        @Override
        public MatchStatisticsWidgetView build(Context context) {
            return new MatchStatisticsWidgetView(this, context);
        }
    }
}
