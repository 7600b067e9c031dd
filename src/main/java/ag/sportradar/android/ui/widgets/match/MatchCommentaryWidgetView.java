/*
 * Describes the widget module "match.commentary" for one match. It holds a match ID plus four
 * flags, all defaulting to true: fun facts, phrases, the expand switch and whether comments start
 * expanded. The Builder collects the values, and build passes it to the private constructor, which
 * copies them and then calls loadData. getWidgetPropertyMap sends the four flags under keys held
 * in the PROP_ constants, and adds matchId only when it is not Integer.MIN_VALUE.
 */
package ag.sportradar.android.ui.widgets.match;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

/**
 * View that contains the match commentary widget module
 */
public class MatchCommentaryWidgetView extends WidgetView {
    /**
     * Integer.MIN_VALUE marks an unset match ID and keeps the matchId key out of the property map.
     */
    private int matchId = Integer.MIN_VALUE;
    private boolean showFunfacts = true;
    private boolean showPhrases = true;
    private boolean showExpandSwitch = true;
    private boolean commentsExpanded = true;

    /**
     * Key names used only by getWidgetPropertyMap; changing one changes the key sent for that
     * flag.
     */
    private final String PROP_SHOW_FUNFACTS = "showFunfacts";
    private final String PROP_SHOW_PHRASES = "showPhrases";
    private final String PROP_SHOW_EXPAND_SWITCH = "showExpandSwitch";
    private final String PROP_COMMENTS_EXPANDED = "commentsExpanded";

    /**
     * Creates the widget from the builder values and loads it
     */
    private MatchCommentaryWidgetView(Builder builder, Context context) {
        super(builder, context);
        this.matchId = builder.matchId;
        this.showFunfacts = builder.showFunfacts;
        this.showPhrases = builder.showPhrases;
        this.showExpandSwitch = builder.showExpandSwitch;
        this.commentsExpanded = builder.commentsExpanded;
        // Called after all five fields are copied, so it sees the builder's values rather than the
        // field defaults.
        loadData();
    }

    public MatchCommentaryWidgetView(Context context) {
        // Skips loadData and keeps the field defaults: no match ID and all four flags true.
        super(context);
    }

    public MatchCommentaryWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchCommentaryWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "match.commentary";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();

        // With default builder values the map gains showFunfacts, showPhrases, showExpandSwitch
        // and commentsExpanded, all true, and no matchId.
        if (matchId != Integer.MIN_VALUE) {
            properties.put("matchId", matchId);
        }

        properties.put(PROP_SHOW_FUNFACTS, showFunfacts);
        properties.put(PROP_SHOW_PHRASES, showPhrases);
        properties.put(PROP_SHOW_EXPAND_SWITCH, showExpandSwitch);
        properties.put(PROP_COMMENTS_EXPANDED, commentsExpanded);

        return properties;
    }

    /**
     * Set ID of match
     * @param matchId ID od match
     */
    public void setMatchId(int matchId) {
        // Passing Integer.MIN_VALUE makes the ID unset again.
        this.matchId = matchId;
    }

    /**
     * Set expand switch visibility in the widget
     * @param showExpandSwitch
     */
    public void setShowExpandSwitch(boolean showExpandSwitch) {
        this.showExpandSwitch = showExpandSwitch;
    }

    /**
     * Set phrases visibility in the widget
     * @param showPhrases
     */
    public void setShowPhrases(boolean showPhrases) {
        this.showPhrases = showPhrases;
    }

    /**
     * Set fun facts visibility in the widget
     * @param showFunfacts
     */
    public void setShowFunfacts(boolean showFunfacts) {
        this.showFunfacts = showFunfacts;
    }

    /**
     * <b>Flag </b> sets comment box expanded or folded
     * @param commentsExpanded by default sets value to true
     */
    public void setCommentsExpanded(boolean commentsExpanded) {
        // Stores the flag only; no reload is started here.
        this.commentsExpanded = commentsExpanded;
    }


    public static class Builder extends WidgetView.Builder<MatchCommentaryWidgetView, Builder> {

        /**
         * These defaults equal the view's field defaults, so a built view and one created from a
         * Context alone start with the same values.
         */
        private int matchId = Integer.MIN_VALUE;
        private boolean showFunfacts = true;
        private boolean showPhrases = true;
        private boolean showExpandSwitch = true;
        private boolean commentsExpanded = true;

        /**
         * Each setter returns this so calls can be chained before build.
         */
        public Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder setShowFunfacts(boolean showFunfacts) {
            this.showFunfacts = showFunfacts;
            return this;
        }

        public Builder setShowPhrases(boolean showPhrases) {
            this.showPhrases = showPhrases;
            return this;
        }

        public Builder setShowExpandSwitch(boolean showExpandSwitch) {
            this.showExpandSwitch = showExpandSwitch;
            return this;
        }

        public Builder setCommentsExpanded(boolean commentsExpanded) {
            this.commentsExpanded = commentsExpanded;
            return this;
        }

        @Override
        public MatchCommentaryWidgetView build(Context context) {
            return new MatchCommentaryWidgetView(this, context);
        }
    }
}
