/*
 * Configures a match widget named "match.avgGoalsPerPeriod" from a match id and a header flag. The
 * Builder route copies both values and calls loadData. Views from the plain constructors get their
 * values through setters, which store them without loading.
 */
package ag.sportradar.android.ui.widgets.match;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class AverageGoalsPerPeriodWidgetView extends WidgetView {

    private int matchId = Integer.MIN_VALUE;
    /**
     * Defaults to true, so the flag is sent as true unless it is turned off.
     */
    private boolean showMatchHeader = true;

    @Override
    protected String getWidgetClassName() {
        return "match.avgGoalsPerPeriod";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // matchId enters the map only when it differs from Integer.MIN_VALUE, while
        // showMatchHeader is always added. For example, an unset id and the default flag add just
        // "showMatchHeader"→true to the base entries.
        Map<String, Object> properties = super.getWidgetPropertyMap();

        if (matchId != Integer.MIN_VALUE) {
            properties.put("matchId", matchId);
        }

        properties.put("showMatchHeader", showMatchHeader);

        return properties;
    }

    /**
     * Copies the builder's values before calling loadData, so the load runs with them rather than
     * the defaults.
     */
    public AverageGoalsPerPeriodWidgetView(AverageGoalsPerPeriodWidgetView.Builder builder, Context context) {
        super(builder, context);

        matchId = builder.matchId;
        showMatchHeader = builder.showMatchHeader;

        loadData();
    }

    public AverageGoalsPerPeriodWidgetView(Context context) {
        super(context);
    }

    public AverageGoalsPerPeriodWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AverageGoalsPerPeriodWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setShowMatchHeader(boolean showMatchHeader) {
        this.showMatchHeader = showMatchHeader;
    }

    /**
     * Defaults mirror the view's: no match id, and showMatchHeader true.
     */
    public static class Builder extends WidgetView.Builder<AverageGoalsPerPeriodWidgetView, AverageGoalsPerPeriodWidgetView.Builder> {

        private int matchId = Integer.MIN_VALUE;
        private boolean showMatchHeader = true;

        public Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder setShowMatchHeader(boolean showMatchHeader) {
            this.showMatchHeader = showMatchHeader;
            return this;
        }

        @Override
        public AverageGoalsPerPeriodWidgetView build(Context context) {
            return new AverageGoalsPerPeriodWidgetView(this, context);
        }
    }
}
