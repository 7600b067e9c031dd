/*
 * Configures a fixtures widget under the class name "season.fixtures" and passes its settings to
 * the base WidgetView as a property map. There are two ways to set it up. The nested Builder's
 * private constructor copies each builder value and then calls loadData. The Android view
 * constructors keep the field defaults, which the setters then change. getWidgetPropertyMap adds
 * these settings to the superclass map, leaving out ids still equal to Integer.MIN_VALUE and a
 * null or empty favourites list.
 */
package ag.sportradar.android.ui.widgets.season;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;
import java.util.Map;

public class FixturesWidgetView extends WidgetView {

    /**
     * Integer.MIN_VALUE marks the id as unset, so getWidgetPropertyMap omits the "sportId" key
     * instead of sending a number.
     */
    private int sportId = Integer.MIN_VALUE;
    private boolean showOdds = true;
    private boolean disableOdds = false;
    private boolean useUniqueTournaments = false;
    private int selectedTournamentId = Integer.MIN_VALUE;
    /**
     * Null and empty both mean no favourites. The caller's list is kept by reference, so later
     * changes to it are seen the next time the map is built.
     */
    private List<Integer> favoriteTournaments = null;

    private FixturesWidgetView(Builder builder, Context context) {
        super(builder, context);
        this.sportId = builder.sportId;
        this.showOdds = builder.showOdds;
        this.disableOdds = builder.disableOdds;
        this.useUniqueTournaments = builder.useUniqueTournaments;
        this.selectedTournamentId = builder.selectedTournamentId;
        this.favoriteTournaments = builder.favoriteTournaments;
        // Runs only after every builder value is copied, so anything it reads from these fields
        // sees the builder's settings, not the declared defaults.
        loadData();
    }

    /**
     * Standard Android view constructor, also used when inflating from a layout. No builder is
     * involved, the fields keep their declared defaults and loadData is not called here.
     */
    public FixturesWidgetView(Context context) {
        super(context);
    }

    public FixturesWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixturesWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "season.fixtures";
    }

    private final String PROP_USE_UNIQUE_TOURNAMENTS = "useUniqueTournaments";
    private final String PROP_SELECTED_TOURNAMENT_ID = "selectedTournamentId";
    private final String PROP_FAVORITE_TOURNAMENTS = "favoriteTournaments";

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // Adds to the superclass map rather than replacing it, so base keys stay unless one shares
        // a name used below.
        Map<String, Object> properties = super.getWidgetPropertyMap();

        // Example: with sportId left at Integer.MIN_VALUE the map gets no "sportId" entry; after
        // setSportId(1) it gets "sportId" mapped to 1.
        if (sportId != Integer.MIN_VALUE)
            properties.put("sportId", sportId);
        // Both odds flags are written every time, so false is sent explicitly rather than left
        // out.
        properties.put("showOdds", showOdds);
        properties.put("disableOdds", disableOdds);
        properties.put(PROP_USE_UNIQUE_TOURNAMENTS, useUniqueTournaments);
        if (selectedTournamentId != Integer.MIN_VALUE)
            properties.put(PROP_SELECTED_TOURNAMENT_ID, selectedTournamentId);
        if (favoriteTournaments != null && favoriteTournaments.size() > 0)
            properties.put(PROP_FAVORITE_TOURNAMENTS, favoriteTournaments.toArray());

        return properties;
    }

    /**
     * Only assigns the field and does not reload the widget, so the new value takes effect when
     * the property map is next built.
     */
    public void setSportId(int sportId) {
        this.sportId = sportId;
    }

    public void setSelectedTournamentId(int selectedTournamentId) {
        this.selectedTournamentId = selectedTournamentId;
    }

    public void setDisableOdds(boolean disableOdds) {
        this.disableOdds = disableOdds;
    }

    public void setFavoriteTournaments(List<Integer> favoriteTournaments) {
        this.favoriteTournaments = favoriteTournaments;
    }

    public void setShowOdds(boolean showOdds) {
        this.showOdds = showOdds;
    }

    // ==================================
    // FIXTURES WIDGET BUILDER
    // ==================================
    public static class Builder extends WidgetView.Builder<FixturesWidgetView, Builder> {

        /**
         * Defaults match the view's own field defaults, so a builder that sets nothing yields the
         * same map as a view inflated from a layout.
         */
        private int sportId = Integer.MIN_VALUE;
        private boolean showOdds = true;
        private boolean disableOdds = false;
        private boolean useUniqueTournaments = false;
        private int selectedTournamentId = Integer.MIN_VALUE;
        private List<Integer> favoriteTournaments = null;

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

        public Builder setUseUniqueTournaments(boolean useUniqueTournaments) {
            this.useUniqueTournaments = useUniqueTournaments;
            return this;
        }

        public Builder setSelectedTournamentId(int selectedTournamentId) {
            this.selectedTournamentId = selectedTournamentId;
            return this;
        }

        public Builder setFavoriteTournaments(List<Integer> favoriteTournaments) {
            this.favoriteTournaments = favoriteTournaments;
            return this;
        }

        @Override
        public FixturesWidgetView build(Context context) {
            // Each call creates a new view through the private constructor, which also calls
            // loadData.
            return new FixturesWidgetView(this, context);
        }

    }
}
