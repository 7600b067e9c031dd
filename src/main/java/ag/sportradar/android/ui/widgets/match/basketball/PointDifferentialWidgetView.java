/*
 * Declares a basketball point-differential widget whose only customisation is its class name,
 * match.basketball.PointDifferential; all header and match settings come from the base class and
 * its Builder.
 */
package ag.sportradar.android.ui.widgets.match.basketball;

import ag.sportradar.android.ui.widgets.MatchWidgetWithHeader;

import android.content.Context;
import android.util.AttributeSet;

public class PointDifferentialWidgetView extends MatchWidgetWithHeader {

    public PointDifferentialWidgetView(Context context) {
        super(context);
    }

    public PointDifferentialWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointDifferentialWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * After the base constructor applies the Builder's shared settings, loadData is called once;
     * the layout constructors skip this call.
     */
    public PointDifferentialWidgetView(Builder builder, Context context) {
        super(builder, context);
        loadData();
    }

    @Override protected String getWidgetClassName() {
        return "match.basketball.PointDifferential";
    }

    public static class Builder extends MatchWidgetWithHeader.Builder {
        @Override public PointDifferentialWidgetView build(Context context) {
            return new PointDifferentialWidgetView(this, context);
        }
    }


}
