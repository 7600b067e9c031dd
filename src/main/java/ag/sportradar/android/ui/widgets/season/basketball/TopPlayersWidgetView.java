/*
 * Sets up a basketball top players widget. It sends a tournament id, layout and header flags, and
 * a chosen list of stat categories through the WidgetView property map. The Builder constructor
 * copies all five settings before calling loadData, while the Context constructors keep the field
 * defaults. getWidgetPropertyMap puts every setting without any condition and turns the
 * ShowCategory array into plain strings first.
 */
package ag.sportradar.android.ui.widgets.season.basketball;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class TopPlayersWidgetView extends WidgetView {
    /**
     * This id has no unset marker. It defaults to 132 and is always sent.
     */
    private int uniqueTournamentId = 132;
    private boolean disableWidgetHeader = false;
    private boolean compactLayout = false;
    private boolean disableDropdown = true;
    /**
     * Defaults to an empty array, which becomes an empty string array in the map. Both the setter
     * and the Builder store the given array by reference.
     */
    private ShowCategory[] showCategories = new ShowCategory[0];

    public TopPlayersWidgetView(Builder builder, Context context) {
        super(builder, context);
        uniqueTournamentId = builder.uniqueTournamentId;
        disableWidgetHeader = builder.disableWidgetHeader;
        compactLayout = builder.compactLayout;
        disableDropdown = builder.disableDropdown;
        showCategories = builder.showCategories;
        // Called only once every field holds the builder's value.
        loadData();
    }

    public TopPlayersWidgetView(Context context) {
        super(context);
    }

    public TopPlayersWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopPlayersWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "season.basketball.topPlayers";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        Map<String, Object> widgetProperties = super.getWidgetPropertyMap();
        // Unlike sentinel-checked ids, every entry here is put on each call, so a caller cannot
        // drop a key by setting a special value.
        widgetProperties.put("uniqueTournamentId", uniqueTournamentId);
        widgetProperties.put("disableWidgetHeader", disableWidgetHeader);
        widgetProperties.put("compactLayout", compactLayout);
        widgetProperties.put("disableDropdown", disableDropdown);
        // The enum constants reach the map as their names. For example, {points_per_game,
        // blocks_per_game} is sent as a two-element string array in that same order.
        widgetProperties.put("showCategories", convertCategories(showCategories));
        return widgetProperties;
    }

    /**
     * Maps each constant to its name() at the same index, so order and duplicates are kept. A null
     * array or a null element throws NullPointerException here.
     */
    private String[] convertCategories(ShowCategory[] showCategories) {
        String[] categories = new String[showCategories.length];
        for (int i = 0; i < showCategories.length; i++) {
            categories[i] = showCategories[i].name();
        }
        return categories;
    }

    public void setUniqueTournamentId(int uniqueTournamentId) {
        this.uniqueTournamentId = uniqueTournamentId;
    }

    public void setDisableDropdown(boolean disableDropdown) {
        this.disableDropdown = disableDropdown;
    }

    public void setCompactLayout(boolean compactLayout) {
        this.compactLayout = compactLayout;
    }

    /**
     * Replaces the whole list; there is no way to add to it one category at a time.
     */
    public void setShowCategories(ShowCategory[] showCategories) {
        this.showCategories = showCategories;
    }

    public void setDisableWidgetHeader(boolean disableWidgetHeader) {
        this.disableWidgetHeader = disableWidgetHeader;
    }

    /**
     * Gathers the five settings with the same defaults as the view's fields. build passes this
     * builder to the view's Builder constructor, which triggers loadData right away.
     */
    public static class Builder extends WidgetView.Builder<TopPlayersWidgetView, Builder> {

        private int uniqueTournamentId = 132;
        private boolean disableWidgetHeader = false;
        private boolean compactLayout = false;
        private boolean disableDropdown = true;
        private ShowCategory[] showCategories = new ShowCategory[0];

        public Builder setUniqueTournamentId(int uniqueTournamentId) {
            this.uniqueTournamentId = uniqueTournamentId;
            return this;
        }

        public Builder setCompactLayout(boolean compactLayout) {
            this.compactLayout = compactLayout;
            return this;
        }

        public Builder setDisableDropdown(boolean disableDropdown) {
            this.disableDropdown = disableDropdown;
            return this;
        }

        public Builder setShowCategories(ShowCategory[] showCategories) {
            this.showCategories = showCategories;
            return this;
        }

        public Builder setDisableWidgetHeader(boolean disableWidgetHeader) {
            this.disableWidgetHeader = disableWidgetHeader;
            return this;
        }

        @Override
        public TopPlayersWidgetView build(Context context) {
            return new TopPlayersWidgetView(this, context);
        }
    }

    /**
     * Constant names are sent unchanged through name(), so renaming a constant changes the string
     * the widget receives.
     */
    public enum ShowCategory {
        points_per_game,
        rebounds_per_game,
        assists_per_game,
        steals_per_game,
        field_goals_per_game,
        blocks_per_game
    }
}
