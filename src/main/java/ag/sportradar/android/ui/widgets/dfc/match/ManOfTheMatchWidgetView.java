/*
 * Declares the dfc.match.manOfTheMatch widget on top of MatchWidgetWithHeader with no options of
 * its own, so its property map is the one the superclass builds; only the constructor that takes a
 * builder calls loadData.
 */
package ag.sportradar.android.ui.widgets.dfc.match;

import ag.sportradar.android.ui.widgets.MatchWidgetWithHeader;

import android.content.Context;
import android.util.AttributeSet;

public class ManOfTheMatchWidgetView extends MatchWidgetWithHeader {

    public ManOfTheMatchWidgetView(Builder builder, Context context) {
        super(builder, context);
        loadData();
    }

    public ManOfTheMatchWidgetView(Context context) {
        super(context);
    }

    public ManOfTheMatchWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManOfTheMatchWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "dfc.match.manOfTheMatch";
    }
}
