/*
 * Builds a view for an NFL match game summary widget that adds nothing to MatchWidgetWithHeader
 * beyond its widget class name. The nested Builder's build goes through the builder constructor,
 * which calls loadData(), while the Context and XML constructors do not.
 */
package ag.sportradar.android.ui.widgets.nfl.match;

import ag.sportradar.android.ui.widgets.MatchWidgetWithHeader;

import android.content.Context;
import android.util.AttributeSet;

public class GameSummaryWidgetView extends MatchWidgetWithHeader {

    public GameSummaryWidgetView(GameSummaryWidgetView.Builder builder, Context context) {
        super(builder, context);

        loadData();
    }

    public GameSummaryWidgetView(Context context) {
        super(context);
    }

    public GameSummaryWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameSummaryWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        // The name is returned exactly as written, capital letters included, and is the only value
        // this class supplies.
        return "nfl.match.GameSummary";
    }

    public static class Builder extends MatchWidgetWithHeader.Builder {

        @Override
        public GameSummaryWidgetView build(Context context) {
            return new GameSummaryWidgetView(this, context);
        }
    }
}
