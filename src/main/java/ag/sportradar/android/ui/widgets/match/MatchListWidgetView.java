package ag.sportradar.android.ui.widgets.match;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;

import java.util.Map;

/**
 * View that contains the match list widget module
 */
public class MatchListWidgetView extends WidgetView {

    /**
     * Instance constant for the day offset key; the other keys in this class are inline literals.
     */
    private final String PROP_DAY_OFFSET = "dayOffset";

    private int matchId = Integer.MIN_VALUE;
    private int dayOffset = 0;
    /**
     * sportId defaults to 1 in both the view and the builder, so an unset sport always sends 1.
     */
    private int sportId = 1;
    private boolean showOdds = false;
    private boolean disableOdds = false;

    /**
     * Creates the widget from the builder values and loads it
     *
     * @param context context for widget
     */
    public MatchListWidgetView(Builder builder, Context context) {
        super(builder, context);

        this.matchId = builder.matchId;
        this.dayOffset = builder.dayOffset;
        this.sportId = builder.sportId;
        this.showOdds = builder.showOdds;
        this.disableOdds = builder.disableOdds;

        // Placed after the copies so the first load uses the builder's values instead of the
        // defaults.
        loadData();
    }

    /**
     * Unlike the other match views, this constructor loads right away with the field defaults, and
     * there is no AttributeSet constructor, so it cannot be inflated from XML.
     */
    public MatchListWidgetView(Context context) {
        super(context);
        loadData();
    }

    @Override
    protected String getWidgetClassName() {
        return "match.matchList";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();

        // Integer.MIN_VALUE means no current match; the key is then omitted rather than sent.
        if (matchId != Integer.MIN_VALUE) {
            properties.put("matchId", matchId);
        }

        // dayOffset is always sent, including the default 0, and any sign or size is passed on
        // unchecked.
        properties.put(PROP_DAY_OFFSET, dayOffset);
        properties.put("sportId", sportId);
        properties.put("showOdds", showOdds);
        properties.put("disableOdds", disableOdds);

        return properties;
    }

    /**
     * Set ID of the current match
     *
     * @param matchId current active match
     */
    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    /**
     * Set day offset for the match list
     *
     * @param dayOffset
     */
    public void setDayOffset(int dayOffset) {
        this.dayOffset = dayOffset;
    }

    /**
     * Set which sport match list will be filtered for
     *
     * @param sportId
     */
    public void setSportId(int sportId) {
        this.sportId = sportId;
    }

    /**
     * Set flag to display (<b>true</b>) or hide <b>false</b> display odds
     *
     * @param showOdds
     */
    public void setShowOdds(boolean showOdds) {
        this.showOdds = showOdds;
    }

    /**
     * Set flag to disable odds
     *
     * @param disableOdds
     */
    public void setDisableOdds(boolean disableOdds) {
        this.disableOdds = disableOdds;
    }

    public static class Builder extends WidgetView.Builder<MatchListWidgetView, Builder> {

        private int matchId = Integer.MIN_VALUE;
        private int dayOffset = 0;
        private int sportId = 1;
        private boolean showOdds = false;
        private boolean disableOdds = false;

        public Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder setDayOffset(int dayOffset) {
            this.dayOffset = dayOffset;
            return this;
        }

        public Builder setSportId(int sportId) {
            this.sportId = sportId;
            return this;
        }

        public Builder setShowOdds(boolean showOdds) {
            this.showOdds = showOdds;
            return this;
        }

        public Builder setDisableOdds(boolean disableOdds) {
            this.disableOdds = disableOdds;
            return this;
        }

        @Override
        public MatchListWidgetView build(Context context) {
            return new MatchListWidgetView(this, context);
        }
    }
}
