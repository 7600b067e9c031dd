/*
 * Configures an Android view for the "match.odds" widget, holding a match id, a list of odds type
 * ids, a type string and a match-header flag. Values come either from the nested Builder, whose
 * build passes itself to the private constructor, or from setters on a view created through one of
 * the three public constructors. getWidgetPropertyMap adds these fields to the map from the
 * WidgetView superclass, leaving out the match id while it still holds the unset marker.
 */
package ag.sportradar.android.ui.widgets.match;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Map;

public class OddsWidgetView extends WidgetView {

    /**
     * Integer.MIN_VALUE marks the id as unset, and getWidgetPropertyMap leaves the matchId key out
     * while it holds this value.
     */
    private int matchId = Integer.MIN_VALUE;
    private ArrayList oddsTypeIds;
    private String type = "";
    private boolean showMatchHeader = true;

    private final String PROP_MATCH_ID = "matchId";
    private final String PROP_ODDS_TYPE_IDS = "oddsTypeIds";
    private final String PROP_TYPE = "type";


    /**
     * Every builder field is copied before loadData runs, so anything loadData reads from this
     * view already has the builder's values rather than the field defaults.
     */
    private OddsWidgetView(Builder builder, Context context) {
        super(builder, context);

        matchId = builder.matchId;
        oddsTypeIds = builder.oddsTypeIds;
        type = builder.type;
        showMatchHeader = builder.showMatchHeader;

        loadData();
    }

    public OddsWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OddsWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OddsWidgetView(Context context) {
        super(context);
    }

    @Override
    protected String getWidgetClassName() {
        return "match.odds";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();
        // The id is never sent while it is Integer.MIN_VALUE, whether that is the default or a
        // value passed to setMatchId.
        if (matchId != Integer.MIN_VALUE)
            properties.put(PROP_MATCH_ID, matchId);

        // This is put with no check, so a view whose list was never set sends null under this key.
        // The list is stored by reference, not copied.
        properties.put(PROP_ODDS_TYPE_IDS, oddsTypeIds);
        properties.put(PROP_TYPE, type);
        properties.put("showMatchHeader", showMatchHeader);

        return properties;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setOddsTypeIds(ArrayList oddsTypeIds) {
        this.oddsTypeIds = oddsTypeIds;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setShowMatchHeader(boolean showMatchHeader) {
        this.showMatchHeader = showMatchHeader;
    }

    public static class Builder extends WidgetView.Builder<OddsWidgetView, Builder> {

        private int matchId = Integer.MIN_VALUE;
        private ArrayList oddsTypeIds;
        private String type = "";
        private boolean showMatchHeader = true;

        public Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder setOddsTypeIds(ArrayList oddsTypeIds) {
            this.oddsTypeIds = oddsTypeIds;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setShowMatchHeader(boolean showMatchHeader) {
            this.showMatchHeader = showMatchHeader;
            return this;
        }

        @Override
        public OddsWidgetView build(Context context) {
            return new OddsWidgetView(this, context);
        }
    }

}
