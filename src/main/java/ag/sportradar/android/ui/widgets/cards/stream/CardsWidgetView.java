/*
 * Configures the widget named cards.stream, which getWidgetClassName returns, through a set of
 * display and stream options. Options come in one of two ways: from the nested Builder, whose
 * build calls the private constructor that copies every option and then calls loadData; or from
 * the view's own setters after a context or XML construction. getWidgetPropertyMap takes the map
 * returned by the superclass and adds all fifteen options to it, so the options reach the shared
 * WidgetView code as named entries. The Builder and the view keep parallel fields with the same
 * defaults, so an option left unset on the builder matches a view built without one.
 */
package ag.sportradar.android.ui.widgets.cards.stream;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class CardsWidgetView extends WidgetView {

    /**
     * Integer.MIN_VALUE marks the stream id as unset. While it holds that value,
     * getWidgetPropertyMap leaves the streamId key out. Every other int, including 0 and negative
     * numbers, is sent.
     */
    private int streamId = Integer.MIN_VALUE;
    /**
     * Unlike streamId, keep has no unset marker: it is always put into the property map, as 0
     * unless a setter changes it.
     */
    private int keep = 0;
    /**
     * Both string options default to null and are passed to put without a null check, so an unset
     * one is still written under its key.
     */
    private String scrollParent = null;
    private String themeScoreboard = null;
    /**
     * Every boolean option defaults to false and is always put into the map, so leaving a flag
     * unset gives the same map as setting it to false.
     */
    private boolean clockFormat12 = false;
    private boolean disableHeader = false;
    private boolean disableHeaderLeague = false;
    private boolean disableHeaderTime = false;
    private boolean disableHeaderBanner = false;
    private boolean disableStartTime = false;
    private boolean disableFooter = false;
    private boolean disableFooterShare = false;
    private boolean disableFooterBanner = false;
    private boolean disableWinProbability = false;
    private boolean shareRedirectUrl = false;

    /**
     * Only Builder.build reaches this constructor, because it is private. The superclass
     * constructor runs first with the builder. Next each option is copied from the builder.
     * loadData runs last, so it is called only after the builder's values have replaced the field
     * defaults.
     */
    private CardsWidgetView(Builder builder, Context context) {
        super(builder, context);

        streamId = builder.streamId;
        keep = builder.keep;
        scrollParent = builder.scrollParent;
        themeScoreboard = builder.themeScoreboard;
        clockFormat12 = builder.clockFormat12;
        disableHeader = builder.disableHeader;
        disableHeaderLeague = builder.disableHeaderLeague;
        disableHeaderTime = builder.disableHeaderTime;
        disableHeaderBanner = builder.disableHeaderBanner;
        disableStartTime = builder.disableStartTime;
        disableFooter = builder.disableFooter;
        disableFooterShare = builder.disableFooterShare;
        disableFooterBanner = builder.disableFooterBanner;
        disableWinProbability = builder.disableWinProbability;
        shareRedirectUrl = builder.shareRedirectUrl;

        loadData();
    }

    /**
     * The context and XML inflation constructors copy no options and do not call loadData; all
     * options keep their defaults until the setters below change them.
     */
    public CardsWidgetView(Context context) {
        super(context);
    }

    public CardsWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardsWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "cards.stream";
    }

    /**
     * Adds this widget's options on top of the superclass map. Example: with only setStreamId(42)
     * called, the map gains streamId=42, keep=0, the two strings as null and all twelve flags as
     * false; with no stream id set, the streamId key is absent.
     */
    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> properties = super.getWidgetPropertyMap();

        if (streamId != Integer.MIN_VALUE) {
            properties.put("streamId", streamId);
        }

        properties.put("keep", keep);
        properties.put("scrollParent", scrollParent);
        properties.put("themeScoreboard", themeScoreboard);
        properties.put("clockFormat12", clockFormat12);
        properties.put("disableHeader", disableHeader);
        properties.put("disableHeaderLeague", disableHeaderLeague);
        properties.put("disableHeaderTime", disableHeaderTime);
        properties.put("disableStartTime", disableStartTime);
        properties.put("disableHeaderBanner", disableHeaderBanner);
        properties.put("disableFooter", disableFooter);
        properties.put("disableFooterShare", disableFooterShare);
        properties.put("disableFooterBanner", disableFooterBanner);
        properties.put("disableWinProbability", disableWinProbability);
        properties.put("shareRedirectUrl", shareRedirectUrl);

        return properties;
    }

    /**
     * Like every setter on the view, this only stores the value and does not call loadData, so the
     * change shows only in maps built by later getWidgetPropertyMap calls.
     */
    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public void setKeep(int keep) {
        this.keep = keep;
    }

    public void setScrollParent(String scrollParent) {
        this.scrollParent = scrollParent;
    }

    public void setThemeScoreboard(String themeScoreboard) {
        this.themeScoreboard = themeScoreboard;
    }

    public void setClockFormat12(boolean clockFormat12) {
        this.clockFormat12 = clockFormat12;
    }

    public void setDisableHeader(boolean disableHeader) {
        this.disableHeader = disableHeader;
    }

    public void setDisableHeaderLeague(boolean disableHeaderLeague) {
        this.disableHeaderLeague = disableHeaderLeague;
    }

    public void setDisableHeaderTime(boolean disableHeaderTime) {
        this.disableHeaderTime = disableHeaderTime;
    }

    public void setDisableHeaderBanner(boolean disableHeaderBanner) {
        this.disableHeaderBanner = disableHeaderBanner;
    }

    public void setDisableStartTime(boolean disableStartTime) {
        this.disableStartTime = disableStartTime;
    }

    public void setDisableFooter(boolean disableFooter) {
        this.disableFooter = disableFooter;
    }

    public void setDisableFooterShare(boolean disableFooterShare) {
        this.disableFooterShare = disableFooterShare;
    }

    public void setDisableFooterBanner(boolean disableFooterBanner) {
        this.disableFooterBanner = disableFooterBanner;
    }

    public void setDisableWinProbability(boolean disableWinProbability) {
        this.disableWinProbability = disableWinProbability;
    }

    public void setShareRedirectUrl(boolean shareRedirectUrl) {
        this.shareRedirectUrl = shareRedirectUrl;
    }

    /**
     * Collects the same options with the same defaults as the view. Each setter returns this so
     * calls can be chained. The type arguments tie the inherited builder to this view class and to
     * this Builder.
     */
    public static class Builder extends WidgetView.Builder<CardsWidgetView, Builder> {

        private int streamId = Integer.MIN_VALUE;
        private int keep = 0;
        private String scrollParent = null;
        private String themeScoreboard = null;
        private boolean clockFormat12 = false;
        private boolean disableHeader = false;
        private boolean disableHeaderLeague = false;
        private boolean disableHeaderTime = false;
        private boolean disableHeaderBanner = false;
        private boolean disableStartTime = false;
        private boolean disableFooter = false;
        private boolean disableFooterShare = false;
        private boolean disableFooterBanner = false;
        private boolean disableWinProbability = false;
        private boolean shareRedirectUrl = false;

        public Builder setStreamId(int streamId) {
            this.streamId = streamId;
            return this;
        }

        public Builder setKeep(int keep) {
            this.keep = keep;
            return this;
        }

        public Builder setScrollParent(String scrollParent) {
            this.scrollParent = scrollParent;
            return this;
        }

        public Builder setThemeScoreboard(String themeScoreboard) {
            this.themeScoreboard = themeScoreboard;
            return this;
        }

        public Builder setClockFormat12(boolean clockFormat12) {
            this.clockFormat12 = clockFormat12;
            return this;
        }

        public Builder setDisableHeader(boolean disableHeader) {
            this.disableHeader = disableHeader;
            return this;
        }

        public Builder setDisableHeaderLeague(boolean disableHeaderLeague) {
            this.disableHeaderLeague = disableHeaderLeague;
            return this;
        }

        public Builder setDisableHeaderTime(boolean disableHeaderTime) {
            this.disableHeaderTime = disableHeaderTime;
            return this;
        }

        public Builder setDisableStartTime(boolean disableStartTime) {
            this.disableStartTime = disableStartTime;
            return this;
        }

        public Builder setDisableHeaderBanner(boolean disableHeaderBanner) {
            this.disableHeaderBanner = disableHeaderBanner;
            return this;
        }

        public Builder setDisableFooter(boolean disableFooter) {
            this.disableFooter = disableFooter;
            return this;
        }

        public Builder setDisableFooterShare(boolean disableFooterShare) {
            this.disableFooterShare = disableFooterShare;
            return this;
        }

        public Builder setDisableFooterBanner(boolean disableFooterBanner) {
            this.disableFooterBanner = disableFooterBanner;
            return this;
        }

        public Builder setDisableWinProbability(boolean disableWinProbability) {
            this.disableWinProbability = disableWinProbability;
            return this;
        }

        public Builder setShareRedirectUrl(boolean shareRedirectUrl) {
            this.shareRedirectUrl = shareRedirectUrl;
            return this;
        }

        /**
         * Each call creates a new view from the builder's current values, so one builder can
         * produce several views.
         */
        @Override
        public CardsWidgetView build(Context context) {
            return new CardsWidgetView(this, context);
        }
    }
}
