/*
 * Declares a match heatmap widget with no settings beyond the base class, identified by the class
 * name match.heatmap. Only the Builder path calls loadData; the three View constructors just
 * delegate to the base.
 */
package ag.sportradar.android.ui.widgets.match.basketball;

import ag.sportradar.android.ui.widgets.MatchWidgetWithHeader;

import android.content.Context;
import android.util.AttributeSet;

public class HeatmapWidgetView extends MatchWidgetWithHeader {

    public HeatmapWidgetView(Context context) {
        super(context);
    }

    public HeatmapWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeatmapWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Accepts any base Builder, not only this class's nested one, because no extra fields are read
     * from it.
     */
    public HeatmapWidgetView(MatchWidgetWithHeader.Builder builder, Context context) {
        super(builder, context);
        loadData();
    }

    @Override protected String getWidgetClassName() {
        return "match.heatmap";
    }

    public static class Builder extends MatchWidgetWithHeader.Builder {
        @Override public HeatmapWidgetView build(Context context) {
            return new HeatmapWidgetView(this, context);
        }
    }

}
