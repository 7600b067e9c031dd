/*
 * Builds a view for an NFL match coaches booth widget on NFLWidgetView, adding a match id and an
 * active side to the base class properties. The nested Builder collects both values, and its
 * constructor path copies them before calling loadData(). Views made from a Context or XML start
 * with the defaults and get values only through the setters.
 */
package ag.sportradar.android.ui.widgets.nfl.match;

import ag.sportradar.android.ui.widgets.NFLWidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class CoachesBoothWidgetView extends NFLWidgetView {

    /**
     * matchId uses Integer.MIN_VALUE as its not-given marker, while activeSide has no marker and
     * starts as "home".
     */
    private int matchId = Integer.MIN_VALUE;
    private String activeSide = "home";

    public CoachesBoothWidgetView(CoachesBoothWidgetView.Builder builder, Context context) {
        super(builder, context);

        matchId = builder.matchId;
        activeSide = builder.activeSide;

        // Both values are assigned before loadData() so that loading sees the builder's choices.
        loadData();
    }

    public CoachesBoothWidgetView(Context context) {
        super(context);
    }

    public CoachesBoothWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoachesBoothWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "nfl.match.coachesBooth";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();

        // matchId is left out while it still holds the marker, but activeSide is always sent; with
        // all defaults the map gains only activeSide=home.
        if (matchId != Integer.MIN_VALUE)
            properties.put("matchId", matchId);

        // Whatever string the setter or builder stored is put as is, without any check.
        properties.put("activeSide", activeSide);


        return properties;
    }

    public void setActiveSide(String activeSide) {
        this.activeSide = activeSide;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public static class Builder extends NFLWidgetView.Builder {

        private int matchId = Integer.MIN_VALUE;
        private String activeSide = "home";

        public CoachesBoothWidgetView.Builder setActiveSide(String side) {
            this.activeSide = side;
            return this;
        }

        public CoachesBoothWidgetView.Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        @Override
        public CoachesBoothWidgetView build(Context context) {
            return new CoachesBoothWidgetView(this, context);
        }
    }
}
