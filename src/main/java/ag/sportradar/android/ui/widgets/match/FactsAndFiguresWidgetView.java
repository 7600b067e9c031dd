/*
 * Describes a widget module named "match.factsandfigures" with four options: betting stimulation
 * mode, collapsed by default, carousel autoplay and the autoplay interval. The Builder holds these
 * options and has chained setters. Its build method hands the builder to the constructor, which
 * copies each value into the view and then calls loadData. getWidgetPropertyMap adds the four
 * options to the superclass's map under their own names. The view's own setters only assign fields
 * and call nothing else.
 */
package ag.sportradar.android.ui.widgets.match;

import ag.sportradar.android.ui.widgets.MatchWidgetWithHeader;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

/**
 * View that contains Facts and Figures widget module.
 */
public class FactsAndFiguresWidgetView extends MatchWidgetWithHeader {

    /**
     * These defaults are the same as the Builder's, so a view made by a Context constructor, which
     * never reads a builder, starts with the same option values.
     */
    private boolean enableBettingStimulationMode = false;
    private boolean defaultCollapsed = false;
    private boolean enableAutoplay = false;
    private int autoplayInterval = 30;

    /**
     * Creates the widget from the builder values and loads it
     */
    public FactsAndFiguresWidgetView(Builder builder, Context context) {
        // The builder goes to the superclass first, before the option fields below are copied from
        // it.
        super(builder, context);

        enableAutoplay = builder.enableAutoplay;
        enableBettingStimulationMode = builder.enableBettingStimulationMode;
        defaultCollapsed = builder.defaultCollapsed;
        autoplayInterval = builder.autoplayInterval;
        // Called after every option field is assigned, so anything loadData reads from these
        // fields sees the builder's values, not the field defaults.
        loadData();
    }

    /**
     * Unlike the builder constructor, this constructor and the two below do not call loadData and
     * keep the field defaults.
     */
    public FactsAndFiguresWidgetView(Context context) {
        super(context);
    }

    public FactsAndFiguresWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FactsAndFiguresWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "match.factsandfigures";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // The four entries are added on top of whatever the superclass put in. With builder
        // defaults the map gains enableBettingStimulationMode false, defaultCollapsed false,
        // enableAutoplay false and autoplayInterval 30.
        Map<String, Object> properties = super.getWidgetPropertyMap();

        properties.put("enableBettingStimulationMode", enableBettingStimulationMode);
        properties.put("defaultCollapsed", defaultCollapsed);
        properties.put("enableAutoplay", enableAutoplay);
        properties.put("autoplayInterval", autoplayInterval);

        return properties;
    }

    /**
     * Set flag to collapse or expand content by default
     * @param defaultCollapsed
     */
    public void setDefaultCollapsed(boolean defaultCollapsed) {
        this.defaultCollapsed = defaultCollapsed;
    }

    /**
     * Set carousel autoplay interval
     * @param autoplayInterval
     */
    public void setAutoplayInterval(int autoplayInterval) {
        // Stored as given, with no check for zero or negative values.
        this.autoplayInterval = autoplayInterval;
    }

    /**
     * Set optimization for betting stimulation mode
     * @param enableBettingStimulationMode
     */
    public void setEnableBettingStimulationMode(boolean enableBettingStimulationMode) {
        this.enableBettingStimulationMode = enableBettingStimulationMode;
    }

    /**
     * Enable autoplay for carousel
     * @param enableAutoplay
     */
    public void setEnableAutoplay(boolean enableAutoplay) {
        this.enableAutoplay = enableAutoplay;
    }

    public static class Builder extends MatchWidgetWithHeader.Builder {
        private boolean enableBettingStimulationMode = false;
        private boolean defaultCollapsed = false;
        private boolean enableAutoplay = false;
        private int autoplayInterval = 30;

        /**
         * Each setter returns this so calls can be chained before build.
         */
        public Builder setEnableAutoplay(boolean enableAutoplay) {
            this.enableAutoplay = enableAutoplay;
            return this;
        }

        public Builder setEnableBettingStimulationMode(boolean enableBettingStimulationMode) {
            this.enableBettingStimulationMode = enableBettingStimulationMode;
            return this;
        }

        public Builder setAutoplayInterval(int autoplayInterval) {
            this.autoplayInterval = autoplayInterval;
            return this;
        }

        public Builder setDefaultCollapsed(boolean defaultCollapsed) {
            this.defaultCollapsed = defaultCollapsed;
            return this;
        }

        @Override
        public FactsAndFiguresWidgetView build(Context context) {
            return new FactsAndFiguresWidgetView(this, context);
        }
    }
}
