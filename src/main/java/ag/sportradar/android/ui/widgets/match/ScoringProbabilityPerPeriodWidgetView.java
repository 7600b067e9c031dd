/*
 * Configures an Android view for the "match.scoringProbabilityPerPeriod" widget, holding a match
 * id, a minimum count of matches this season, an allowLast flag and a widget-header flag. The
 * nested Builder collects the values and passes itself to the private constructor, which copies
 * them and calls loadData. Views made through the public constructors start from the field
 * defaults and change them through setters. getWidgetPropertyMap adds these values to the
 * superclass's map.
 */
package ag.sportradar.android.ui.widgets.match;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class ScoringProbabilityPerPeriodWidgetView extends WidgetView {

    private int matchId = Integer.MIN_VALUE;
    /**
     * The default of 6 is sent unless changed. No range is checked, so zero or negative values go
     * into the property map unchanged.
     */
    private int minMatchesThisSeason = 6;
    private boolean allowLast = true;
    private boolean showWidgetHeader = true;

    private final String PROP_MIN_MATCHES_THIS_SEASON = "minMatchesThisSeason";
    private final String PROP_ALLOW_LAST = "allowLast";


    /**
     * Builder values are assigned before loadData. Their order among themselves does not matter,
     * because each is a plain copy.
     */
    private ScoringProbabilityPerPeriodWidgetView(Builder builder, Context context) {
        super(builder, context);

        matchId = builder.matchId;
        allowLast = builder.allowLast;
        minMatchesThisSeason = builder.minMatchesThisSeason;
        showWidgetHeader = builder.showWidgetHeader;

        loadData();
    }

    public ScoringProbabilityPerPeriodWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScoringProbabilityPerPeriodWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoringProbabilityPerPeriodWidgetView(Context context) {
        super(context);
    }

    @Override
    protected String getWidgetClassName() {
        return "match.scoringProbabilityPerPeriod";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();
        // Integer.MIN_VALUE is the unset marker, so the matchId key appears only when some other
        // id has been set.
        if (matchId != Integer.MIN_VALUE)
            properties.put("matchId", matchId);

        // Unlike matchId, these three values are put with no check, so the map always carries
        // them.
        properties.put(PROP_MIN_MATCHES_THIS_SEASON, minMatchesThisSeason);
        properties.put(PROP_ALLOW_LAST, allowLast);
        properties.put("showWidgetHeader", showWidgetHeader);

        return properties;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setMinMatchesThisSeason(int minMatchesThisSeason) {
        this.minMatchesThisSeason = minMatchesThisSeason;
    }

    public void setAllowLast(boolean allowLast) {
        this.allowLast = allowLast;
    }

    public void setShowWidgetHeader(boolean showWidgetHeader) {
        this.showWidgetHeader = showWidgetHeader;
    }

    /**
     * The builder defaults match the view's field defaults, so a view built with no setters sends
     * minMatchesThisSeason 6, allowLast true and showWidgetHeader true.
     */
    public static class Builder extends WidgetView.Builder<ScoringProbabilityPerPeriodWidgetView, Builder> {

        private int matchId = Integer.MIN_VALUE;
        private boolean allowLast = true;
        private int minMatchesThisSeason = 6;
        private boolean showWidgetHeader = true;

        public Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder setAllowLast(boolean allowLast) {
            this.allowLast = allowLast;
            return this;
        }

        public Builder setMinMatchesThisSeason(int minMatchesThisSeason) {
            this.minMatchesThisSeason = minMatchesThisSeason;
            return this;
        }

        public Builder setShowWidgetHeader(boolean showWidgetHeader) {
            this.showWidgetHeader = showWidgetHeader;
            return this;
        }

        @Override
        public ScoringProbabilityPerPeriodWidgetView build(Context context) {
            return new ScoringProbabilityPerPeriodWidgetView(this, context);
        }
    }

}
