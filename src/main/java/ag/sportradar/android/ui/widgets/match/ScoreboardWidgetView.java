/*
 * Configures an Android view for the "match.scoreboard" widget with a match id, a small-layout
 * string and three display flags. The nested Builder can supply the values through the private
 * constructor, which then calls loadData. A view made through a public constructor gets them
 * through setters instead, and these only store the field. getWidgetPropertyMap adds the values to
 * the superclass's map, leaving out the match id while it is Integer.MIN_VALUE and the small
 * layout while it is empty.
 */
package ag.sportradar.android.ui.widgets.match;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class ScoreboardWidgetView extends WidgetView {

    /**
     * Integer.MIN_VALUE is the unset marker that getWidgetPropertyMap checks.
     */
    private int matchId = Integer.MIN_VALUE;
    private String smallLayout = "";
    private boolean showGoalscorers = true;
    private boolean showMatchInfo = true;
    private boolean showWidgetHeader = true;

    private final String PROP_SMALL_LAYOUT = "smallLayout";
    private final String PROP_SHOW_GOAL_SCORERS = "showGoalscorers";
    private final String PROP_SHOW_MATCH_INFO = "showMatchInfo";


    /**
     * Fields are copied from the builder before loadData, so that call sees the configured values
     * and not the defaults.
     */
    private ScoreboardWidgetView(Builder builder, Context context) {
        super(builder, context);

        matchId = builder.matchId;
        smallLayout = builder.smallLayout;
        showGoalscorers = builder.showGoalscorers;
        showMatchInfo = builder.showMatchInfo;
        showWidgetHeader = builder.showWidgetHeader;

        loadData();
    }

    /**
     * The public constructors keep the field defaults and do not call loadData themselves.
     */
    public ScoreboardWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScoreboardWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreboardWidgetView(Context context) {
        super(context);
    }

    @Override
    protected String getWidgetClassName() {
        return "match.scoreboard";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();
        if (matchId != Integer.MIN_VALUE)
            properties.put("matchId", matchId);

        // An empty string means no small layout, so the key is left out. The builder default ""
        // sends nothing, while any non-empty value is sent as it is.
        if (!smallLayout.equals(""))
            properties.put(PROP_SMALL_LAYOUT, smallLayout);

        // The three flags are always sent, and each is true unless it was changed.
        properties.put(PROP_SHOW_GOAL_SCORERS, showGoalscorers);
        properties.put(PROP_SHOW_MATCH_INFO, showMatchInfo);
        properties.put("showWidgetHeader", showWidgetHeader);

        return properties;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setSmallLayout(String smallLayout) {
        this.smallLayout = smallLayout;
    }

    public void setShowGoalscorers(boolean showGoalscorers) {
        this.showGoalscorers = showGoalscorers;
    }

    public void setShowMatchInfo(boolean showMatchInfo) {
        this.showMatchInfo = showMatchInfo;
    }

    public void setShowWidgetHeader(boolean showWidgetHeader) {
        this.showWidgetHeader = showWidgetHeader;
    }

    /**
     * The defaults match the view's own, so a build with no setter calls adds only the three
     * flags, each true, and no matchId or smallLayout.
     */
    public static class Builder extends WidgetView.Builder<ScoreboardWidgetView, Builder> {

        private int matchId = Integer.MIN_VALUE;
        private String smallLayout = "";
        private boolean showGoalscorers = true;
        private boolean showMatchInfo = true;
        private boolean showWidgetHeader = true;

        public Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder setSmallLayout(String smallLayout) {
            this.smallLayout = smallLayout;
            return this;
        }

        public Builder setShowGoalscorers(boolean showGoalscorers) {
            this.showGoalscorers = showGoalscorers;
            return this;
        }

        public Builder setShowMatchInfo(boolean showMatchInfo) {
            this.showMatchInfo = showMatchInfo;
            return this;
        }

        public Builder setShowWidgetHeader(boolean showWidgetHeader) {
            this.showWidgetHeader = showWidgetHeader;
            return this;
        }

        @Override
        public ScoreboardWidgetView build(Context context) {
            return new ScoreboardWidgetView(this, context);
        }
    }

}
