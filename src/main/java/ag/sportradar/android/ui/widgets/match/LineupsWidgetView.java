/*
 * Describes the widget module "match.lineups" for one match, with a match ID and a flag for
 * showing the match header. Builder.build passes the builder to the private constructor, which
 * copies both values and then calls loadData. getWidgetPropertyMap sends showMatchHeader on every
 * call, and matchId only when it is not Integer.MIN_VALUE, which marks it unset.
 */
package ag.sportradar.android.ui.widgets.match;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

/**
 * View that contains the lineups widget module
 */
public class LineupsWidgetView extends WidgetView {
    private int matchId = Integer.MIN_VALUE;
    private boolean showMatchHeader = true;

    /**
     * Creates the widget from the builder values and loads it
     */
    private LineupsWidgetView(Builder builder, Context context) {
        super(builder, context);
        matchId = builder.matchId;
        showMatchHeader = builder.showMatchHeader;
        // Called only once both fields hold the builder's values.
        loadData();
    }

    public LineupsWidgetView(Context context) {
        // Leaves matchId unset and showMatchHeader true, and does not call loadData.
        super(context);
    }

    public LineupsWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineupsWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "match.lineups";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();

        // A default builder yields only showMatchHeader true here, while setMatchId(7) also adds
        // matchId 7.
        if (matchId != Integer.MIN_VALUE) {
            properties.put("matchId", matchId);
        }

        properties.put("showMatchHeader", showMatchHeader);

        return properties;
    }

    /**
     * Set ID of match
     *
     * @param matchId ID od match
     */
    public void setMatchId(int matchId) {
        // Passing Integer.MIN_VALUE returns the view to the unset state, so matchId is no longer
        // sent.
        this.matchId = matchId;
    }

    /**
     * Set match header visibility in the widget
     *
     * @param showMatchHeader
     */
    public void setShowMatchHeader(boolean showMatchHeader) {
        this.showMatchHeader = showMatchHeader;
    }

    public static class Builder extends WidgetView.Builder<LineupsWidgetView, Builder> {

        private int matchId = Integer.MIN_VALUE;
        /**
         * Same default as the view field, so built and Context-created views agree on
         * showMatchHeader.
         */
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
        public LineupsWidgetView build(Context context) {
            return new LineupsWidgetView(this, context);
        }
    }
}
