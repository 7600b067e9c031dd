/*
 * Builds a view for an NFL match team leaders widget that adds nothing to MatchWidgetWithHeader
 * beyond its widget class name. The nested Builder's build goes through the builder constructor,
 * which calls loadData(), while the Context and XML constructors do not.
 */
package ag.sportradar.android.ui.widgets.nfl.match;

import ag.sportradar.android.ui.widgets.MatchWidgetWithHeader;

import android.content.Context;
import android.util.AttributeSet;

public class TeamLeadersWidgetView extends MatchWidgetWithHeader {

    public TeamLeadersWidgetView(TeamLeadersWidgetView.Builder builder, Context context) {
        super(builder, context);

        loadData();
    }

    public TeamLeadersWidgetView(Context context) {
        super(context);
    }

    public TeamLeadersWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamLeadersWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        // The name is returned exactly as written and is the only value this class supplies to the
        // base class.
        return "nfl.match.teamLeaders";
    }

    public static class Builder extends MatchWidgetWithHeader.Builder {

        @Override
        public TeamLeadersWidgetView build(Context context) {
            return new TeamLeadersWidgetView(this, context);
        }
    }
}
