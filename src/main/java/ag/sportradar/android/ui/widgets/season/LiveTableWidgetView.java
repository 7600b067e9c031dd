/*
 * Configures a live table widget under the class name "season.liveTable" and passes its settings
 * to the base WidgetView as a property map. The nested Builder collects match, tournament and
 * season ids plus five display flags. Its build method hands itself to a private constructor that
 * copies every value and then calls loadData. Views made through the Android constructors keep the
 * field defaults and change them through setters that only assign. getWidgetPropertyMap adds each
 * id that is not Integer.MIN_VALUE and always adds the five flags; the getters return the current
 * field values.
 */
package ag.sportradar.android.ui.widgets.season;

import ag.sportradar.android.ui.R;
import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public final class LiveTableWidgetView extends WidgetView {

    public static class Builder extends WidgetView.Builder<LiveTableWidgetView, Builder> {

        private int matchId = Integer.MIN_VALUE;
        private int tournamentId = Integer.MIN_VALUE;
        private int seasonId = Integer.MIN_VALUE;
        /**
         * These flags have no initializer, so they start false, unlike the view's fields. A built
         * view therefore sends showForm and showPpg as false unless their setters are called,
         * while a view inflated from a layout sends them as true.
         */
        private boolean showForm;
        private boolean showPointPerGame;
        private boolean showRations;
        private boolean showOnlySelectedGroup;
        private boolean disableWidgetHeader;

        public Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder setTournamentId(int tournamentId) {
            this.tournamentId = tournamentId;
            return this;
        }

        public Builder setSeasonId(int seasonId) {
            this.seasonId = seasonId;
            return this;
        }

        public Builder setShowForm(boolean showForm) {
            this.showForm = showForm;
            return this;
        }

        /**
         * Stores into showPointPerGame, which getWidgetPropertyMap sends under the key "showPpg".
         */
        public Builder setShowPointPerGame(boolean showPpg) {
            this.showPointPerGame = showPpg;
            return this;
        }

        public Builder setShowRations(boolean showRations) {
            this.showRations = showRations;
            return this;
        }

        public Builder setShowOnlySelectedGroup(boolean showOnlySelectedGroup) {
            this.showOnlySelectedGroup = showOnlySelectedGroup;
            return this;
        }

        /**
         * Sets disableWidgetHeader, which is sent under the key "disableWidgetHeader". The view's
         * own setter for it is named setDisableWidgetHeader.
         */
        public Builder setDisableHeader(boolean disableWidgetHeader) {
            this.disableWidgetHeader = disableWidgetHeader;
            return this;
        }

        @Override
        public LiveTableWidgetView build(Context context) {
            return new LiveTableWidgetView(this, context);
        }
    }

    /**
     * Map keys the widget receives. They are fixed strings, so renaming a field does not change
     * them; showPointPerGame, for one, is sent as "showPpg".
     */
    private final String PROP_SHOW_FORM = "showForm";
    private final String PROP_SHOW_PPG = "showPpg";
    private final String PROP_SHOW_RATIONS = "showRations";
    private final String PROP_SHOW_ONLY_SELECTED_GROUP = "showOnlySelectedGroup";
    private final String PROP_DISABLE_HEADER = "disableWidgetHeader";

    /**
     * Integer.MIN_VALUE means the id is unset, and getWidgetPropertyMap then omits that id's key.
     */
    private int matchId = Integer.MIN_VALUE;
    private int tournamentId = Integer.MIN_VALUE;
    private int seasonId = Integer.MIN_VALUE;
    private boolean showForm = true;
    private boolean showPointPerGame = true;
    private boolean showRations = false;
    private boolean showOnlySelectedGroup = false;
    private boolean disableWidgetHeader = false;

    private LiveTableWidgetView(Builder builder, Context context) {
        super(builder, context);

        matchId = builder.matchId;
        tournamentId = builder.tournamentId;
        seasonId = builder.seasonId;
        showForm = builder.showForm;
        showPointPerGame = builder.showPointPerGame;
        showRations = builder.showRations;
        showOnlySelectedGroup = builder.showOnlySelectedGroup;
        disableWidgetHeader = builder.disableWidgetHeader;

        // Called after all eight fields are copied, so anything it reads from them sees the
        // builder values.
        loadData();
    }

    /**
     * Android view constructor, also used for layout inflation. The fields keep their declared
     * defaults and loadData is not called.
     */
    public LiveTableWidgetView(Context context) {
        super(context);
    }

    public LiveTableWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveTableWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // Extends the superclass map rather than replacing it.
        Map<String, Object> properties = super.getWidgetPropertyMap();

        // Example: matchId 0, tournamentId left at MIN_VALUE and seasonId 5 give "matchId" 0 and
        // "seasonId" 5 with no "tournamentId". The 0 is sent because only MIN_VALUE counts as
        // unset.
        if (matchId != Integer.MIN_VALUE)
            properties.put("matchId", matchId);
        if (tournamentId != Integer.MIN_VALUE)
            properties.put("tournamentId", tournamentId);
        if (seasonId != Integer.MIN_VALUE)
            properties.put("seasonId", seasonId);
        // All five flags are written every time, so false values reach the widget explicitly
        // rather than being omitted.
        properties.put(PROP_SHOW_FORM, showForm);
        properties.put(PROP_SHOW_PPG, showPointPerGame);
        properties.put(PROP_SHOW_RATIONS, showRations);
        properties.put(PROP_SHOW_ONLY_SELECTED_GROUP, showOnlySelectedGroup);
        properties.put(PROP_DISABLE_HEADER, disableWidgetHeader);

        return properties;
    }

    @Override
    protected String getWidgetClassName() {
        return "season.liveTable";
    }

    @Override
    protected int getWidgetScreenshotDrawable() {
        // Overrides the base WidgetView hook with the resource id of a drawable from this module's
        // R class.
        return R.drawable.web_widget_livetable;
    }

    /**
     * The setters only assign and nothing here reloads the widget, so changes apply the next time
     * the property map is built.
     */
    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setShowForm(boolean showForm) {
        this.showForm = showForm;
    }

    public void setShowPointPerGame(boolean showPointPerGame) {
        this.showPointPerGame = showPointPerGame;
    }

    public void setShowRations(boolean showRations) {
        this.showRations = showRations;
    }

    public void setShowOnlySelectedGroup(boolean showOnlySelectedGroup) {
        this.showOnlySelectedGroup = showOnlySelectedGroup;
    }

    public void setDisableWidgetHeader(boolean disableWidgetHeader) {
        this.disableWidgetHeader = disableWidgetHeader;
    }

    /**
     * The getters return the raw field, so an unset id comes back as Integer.MIN_VALUE.
     */
    public int getMatchId() {
        return matchId;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public boolean isShowForm() {
        return showForm;
    }

    public boolean isShowPointPerGame() {
        return showPointPerGame;
    }

    public boolean isShowRations() {
        return showRations;
    }

    public boolean isShowOnlySelectedGroup() {
        return showOnlySelectedGroup;
    }

    public boolean isDisableWidgetHeader() {
        return disableWidgetHeader;
    }
}
