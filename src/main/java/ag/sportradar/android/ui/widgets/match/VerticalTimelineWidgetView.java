/*
 * Configures an Android view for the "match.verticalTimeline" widget, whose only own setting is a
 * match id. The id comes from the nested Builder or from setMatchId on a view made through a
 * public constructor. getWidgetPropertyMap adds that id to the superclass's map only when it
 * differs from the Integer.MIN_VALUE unset marker.
 */
package ag.sportradar.android.ui.widgets.match;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class VerticalTimelineWidgetView extends WidgetView {

    private int matchId = Integer.MIN_VALUE;

    /**
     * The id is copied before loadData, so that call sees the builder's id.
     */
    private VerticalTimelineWidgetView(Builder builder, Context context) {
        super(builder, context);

        matchId = builder.matchId;

        loadData();
    }

    public VerticalTimelineWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalTimelineWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalTimelineWidgetView(Context context) {
        super(context);
    }

    @Override
    protected String getWidgetClassName() {
        return "match.verticalTimeline";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();
        // With the default id nothing is added, and the superclass map is returned unchanged.
        if (matchId != Integer.MIN_VALUE)
            properties.put("matchId", matchId);

        return properties;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public static class Builder extends WidgetView.Builder<VerticalTimelineWidgetView, Builder> {

        private int matchId = Integer.MIN_VALUE;

        public Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        @Override
        public VerticalTimelineWidgetView build(Context context) {
            return new VerticalTimelineWidgetView(this, context);
        }
    }

}
