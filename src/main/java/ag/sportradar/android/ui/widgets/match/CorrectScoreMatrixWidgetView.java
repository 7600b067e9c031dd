/*
 * Configures a correct-score matrix widget for one match, named "match.correctScoreMatrix" to the
 * base class, from a match id and a match-header flag. Builder-made views copy both values and
 * call loadData at once. Views from the plain constructors are filled through setters that only
 * store values.
 */
package ag.sportradar.android.ui.widgets.match;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class CorrectScoreMatrixWidgetView extends WidgetView {

    private int matchId = Integer.MIN_VALUE;
    private boolean showMatchHeader = true;

    @Override
    protected String getWidgetClassName() {
        return "match.correctScoreMatrix";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // Adds matchId only when it is not Integer.MIN_VALUE and always adds showMatchHeader. For
        // example, setShowMatchHeader(false) with no id set yields just "showMatchHeader"→false
        // besides the base entries.
        Map<String, Object> properties = super.getWidgetPropertyMap();

        if (matchId != Integer.MIN_VALUE) {
            properties.put("matchId", matchId);
        }

        properties.put("showMatchHeader", showMatchHeader);

        return properties;
    }

    /**
     * loadData comes after both assignments, so it runs with the builder's settings.
     */
    private CorrectScoreMatrixWidgetView(CorrectScoreMatrixWidgetView.Builder builder, Context context) {
        super(builder, context);

        matchId = builder.matchId;
        showMatchHeader = builder.showMatchHeader;

        loadData();
    }

    public CorrectScoreMatrixWidgetView(Context context) {
        super(context);
    }

    public CorrectScoreMatrixWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CorrectScoreMatrixWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Changing the id here after construction does not call loadData.
     */
    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setShowMatchHeader(boolean showMatchHeader) {
        this.showMatchHeader = showMatchHeader;
    }

    /**
     * Defaults equal the view's, so any setter left uncalled keeps the id unset or the flag true.
     */
    public static class Builder extends WidgetView.Builder<CorrectScoreMatrixWidgetView, CorrectScoreMatrixWidgetView.Builder> {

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
        public CorrectScoreMatrixWidgetView build(Context context) {
            return new CorrectScoreMatrixWidgetView(this, context);
        }
    }
}
