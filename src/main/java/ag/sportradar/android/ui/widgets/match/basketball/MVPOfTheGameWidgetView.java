/*
 * Declares a basketball MVP-of-the-game widget that adds no properties of its own and is
 * identified only by the class name match.basketball.matchMVP.
 */
package ag.sportradar.android.ui.widgets.match.basketball;

import ag.sportradar.android.ui.widgets.MatchWidgetWithHeader;

import android.content.Context;
import android.util.AttributeSet;

public class MVPOfTheGameWidgetView extends MatchWidgetWithHeader {

    public MVPOfTheGameWidgetView(Context context) {
        super(context);
    }

    public MVPOfTheGameWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MVPOfTheGameWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor calls loadData here; the three layout constructors above delegate to
     * the base class without it.
     */
    public MVPOfTheGameWidgetView(Builder builder, Context context) {
        super(builder, context);
        loadData();
    }

    @Override protected String getWidgetClassName() {
        return "match.basketball.matchMVP";
    }

    public static class Builder extends MatchWidgetWithHeader.Builder {
        @Override public MVPOfTheGameWidgetView build(Context context) {
            return new MVPOfTheGameWidgetView(this, context);
        }
    }

}
