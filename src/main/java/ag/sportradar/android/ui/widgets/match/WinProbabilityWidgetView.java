/*
 * Configures an Android view for the "match.winProbability" widget with a match id and a
 * match-header flag. The nested Builder passes these to the private constructor, which copies them
 * and calls loadData. Views made through the public constructors keep the defaults until setters
 * change them. getWidgetPropertyMap adds both values to the superclass's map, the id only when it
 * has been set.
 */
package ag.sportradar.android.ui.widgets.match;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class WinProbabilityWidgetView extends WidgetView {

    /**
     * Integer.MIN_VALUE means no id, and while it holds this value the id stays out of the
     * property map.
     */
    private int matchId = Integer.MIN_VALUE;
    private boolean showMatchHeader = true;

    /**
     * Both fields are set before loadData, so it works from the builder's values.
     */
    private WinProbabilityWidgetView(Builder builder, Context context) {
        super(builder, context);

        matchId = builder.matchId;
        showMatchHeader = builder.showMatchHeader;

        loadData();
    }

    public WinProbabilityWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WinProbabilityWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinProbabilityWidgetView(Context context) {
        super(context);
    }

    @Override
    protected String getWidgetClassName() {
        return "match.winProbability";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();
        if (matchId != Integer.MIN_VALUE)
            properties.put("matchId", matchId);

        // The flag is always sent, and it is true unless setShowMatchHeader or the builder set it
        // to false.
        properties.put("showMatchHeader", showMatchHeader);

        return properties;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    /**
     * This only stores the flag and does not reload the view, so the new value reaches the map on
     * the next getWidgetPropertyMap call.
     */
    public void setShowMatchHeader(boolean showMatchHeader) {
        this.showMatchHeader = showMatchHeader;
    }

    public static class Builder extends WidgetView.Builder<WinProbabilityWidgetView, Builder> {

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
        public WinProbabilityWidgetView build(Context context) {
            return new WinProbabilityWidgetView(this, context);
        }
    }

}
