/*
 * Builds a view for an NFL match game stats widget that adds nothing to MatchWidgetWithHeader
 * beyond its widget class name. The nested Builder's build goes through the builder constructor,
 * which calls loadData(), while the Context and XML constructors do not.
 */
package ag.sportradar.android.ui.widgets.nfl.match;

import ag.sportradar.android.ui.widgets.MatchWidgetWithHeader;

import android.content.Context;
import android.util.AttributeSet;

public class GameStatsWidgetView extends MatchWidgetWithHeader {

    public GameStatsWidgetView(GameStatsWidgetView.Builder builder, Context context) {
        super(builder, context);

        loadData();
    }

    public GameStatsWidgetView(Context context) {
        super(context);
    }

    public GameStatsWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameStatsWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        // The name is returned exactly as written, capital letters included, and is the only value
        // this class supplies.
        return "nfl.match.GameStats";
    }

    public static class Builder extends MatchWidgetWithHeader.Builder {

        @Override
        public GameStatsWidgetView build(Context context) {
            return new GameStatsWidgetView(this, context);
        }
    }
}
