/*
 * Configures a ball possession match widget from a match id and a widget-header flag; the class
 * name it gives the base class is "match.ballPosession". The Builder's private constructor copies
 * both values and calls loadData. Otherwise, setters on a view made by the plain constructors fill
 * the fields.
 */
package ag.sportradar.android.ui.widgets.match;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class BallPossessionWidgetView extends WidgetView {

    /**
     * Integer.MIN_VALUE keeps matchId out of the property map until an id is set.
     */
    private int matchId = Integer.MIN_VALUE;
    private boolean showWidgetHeader = true;

    @Override
    protected String getWidgetClassName() {
        return "match.ballPosession";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // An id of 12 and the default header flag give "matchId"→12 and "showWidgetHeader"→true.
        // The header flag is written even when the id is unset.
        Map<String, Object> properties = super.getWidgetPropertyMap();

        if (matchId != Integer.MIN_VALUE) {
            properties.put("matchId", matchId);
        }

        properties.put("showWidgetHeader", showWidgetHeader);

        return properties;
    }

    /**
     * Assigns both fields before loadData so that the load sees the builder's choices.
     */
    private BallPossessionWidgetView(BallPossessionWidgetView.Builder builder, Context context) {
        super(builder, context);

        matchId = builder.matchId;
        showWidgetHeader = builder.showWidgetHeader;

        loadData();
    }

    public BallPossessionWidgetView(Context context) {
        super(context);
    }

    public BallPossessionWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BallPossessionWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setShowWidgetHeader(boolean showWidgetHeader) {
        this.showWidgetHeader = showWidgetHeader;
    }

    /**
     * Defaults match the view's, so a builder with no setters called produces a view with no match
     * id and showWidgetHeader true.
     */
    public static class Builder extends WidgetView.Builder<BallPossessionWidgetView, BallPossessionWidgetView.Builder> {

        private int matchId = Integer.MIN_VALUE;
        private boolean showWidgetHeader = true;

        public Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder setShowWidgetHeader(boolean showWidgetHeader) {
            this.showWidgetHeader = showWidgetHeader;
            return this;
        }

        @Override
        public BallPossessionWidgetView build(Context context) {
            return new BallPossessionWidgetView(this, context);
        }
    }
}
