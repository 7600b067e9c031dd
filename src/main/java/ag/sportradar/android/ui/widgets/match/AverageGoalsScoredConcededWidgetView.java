/*
 * Configures a match widget named "match.avgGoalsScoredConceded" from a match id, a title flag and
 * a header flag, and exposes them as a property map. Values come either from the Builder, whose
 * private constructor copies all three before calling loadData, or from setters on a view made by
 * the plain constructors, which do not load.
 */
package ag.sportradar.android.ui.widgets.match;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class AverageGoalsScoredConcededWidgetView extends WidgetView {

    /**
     * Key under which hideTitle is sent; the other keys in this file are written inline.
     */
    private final String PROP_HIDE_TITLE = "hideTitle";

    private int matchId = Integer.MIN_VALUE;
    /**
     * With no changes, the map carries "hideTitle"→false, and showMatchHeader below defaults to
     * true.
     */
    private boolean hideTitle = false;
    private boolean showMatchHeader = true;

    @Override
    protected String getWidgetClassName() {
        return "match.avgGoalsScoredConceded";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // Only matchId is optional: it is left out at Integer.MIN_VALUE, while both flags are
        // always written. With matchId 55 and setHideTitle(true), the map gains "matchId"→55,
        // "hideTitle"→true and "showMatchHeader"→true.
        Map<String, Object> properties = super.getWidgetPropertyMap();

        if (matchId != Integer.MIN_VALUE) {
            properties.put("matchId", matchId);
        }

        properties.put(PROP_HIDE_TITLE, hideTitle);
        properties.put("showMatchHeader", showMatchHeader);

        return properties;
    }

    /**
     * Fields are assigned first and loadData is called last, so the load works from the builder's
     * settings.
     */
    private AverageGoalsScoredConcededWidgetView(AverageGoalsScoredConcededWidgetView.Builder builder, Context context) {
        super(builder, context);

        matchId = builder.matchId;
        hideTitle = builder.hideTitle;
        showMatchHeader = builder.showMatchHeader;

        loadData();
    }

    public AverageGoalsScoredConcededWidgetView(Context context) {
        super(context);
    }

    public AverageGoalsScoredConcededWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AverageGoalsScoredConcededWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setShowMatchHeader(boolean showMatchHeader) {
        this.showMatchHeader = showMatchHeader;
    }

    public void setHideTitle(boolean hideTitle) {
        this.hideTitle = hideTitle;
    }

    /**
     * Holds the same three settings and defaults as the view. Setters return this so calls can be
     * chained before build.
     */
    public static class Builder extends WidgetView.Builder<AverageGoalsScoredConcededWidgetView, AverageGoalsScoredConcededWidgetView.Builder> {

        private int matchId = Integer.MIN_VALUE;
        private boolean showMatchHeader = true;
        private boolean hideTitle = false;

        public Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder setHideTitle(boolean hideTitle) {
            this.hideTitle = hideTitle;
            return this;
        }

        public Builder setShowMatchHeader(boolean showMatchHeader) {
            this.showMatchHeader = showMatchHeader;
            return this;
        }

        @Override
        public AverageGoalsScoredConcededWidgetView build(Context context) {
            return new AverageGoalsScoredConcededWidgetView(this, context);
        }
    }
}
