/*
 * Sets up a basketball season injuries widget as an Android view and passes its settings to the
 * WidgetView base as a name-to-value map. Settings come from one of two places. The nested
 * Builder's path copies every value into the view and then calls loadData. The plain Context
 * constructors leave the defaults in place for the setters to change. getWidgetPropertyMap adds
 * these settings to the map the superclass returns and leaves out any id still at its
 * Integer.MIN_VALUE marker.
 */
package ag.sportradar.android.ui.widgets.season.basketball;

import ag.sportradar.android.ui.widgets.WidgetView;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class InjuriesWidgetView extends WidgetView {
    /**
     * Integer.MIN_VALUE marks an id as unset, and getWidgetPropertyMap skips any id holding it.
     * This field, matchId, tournamentId, uniqueTournamentId and uniqueTeamId are therefore sent
     * only when a real value was given.
     */
    private int seasonId = Integer.MIN_VALUE;
    private int matchId = Integer.MIN_VALUE;
    private int tournamentId = Integer.MIN_VALUE;
    private int uniqueTournamentId = Integer.MIN_VALUE;
    /**
     * The string and boolean settings have no unset marker and are always put into the map,
     * defaults included. sortBy starts as team.
     */
    private String dateFormatTranslationKey = "";
    private String sortBy = "team";
    private int uniqueTeamId = Integer.MIN_VALUE;
    private boolean disableWidgetHeader = false;
    private boolean disableHeader = false;

    /**
     * The superclass gets the builder first, and then each field is copied from it. loadData is
     * called last, so anything it reads from this view already holds the builder's values rather
     * than the field defaults.
     */
    public InjuriesWidgetView(Builder builder, Context context) {
        super(builder, context);
        seasonId = builder.seasonId;
        matchId = builder.matchId;
        tournamentId = builder.tournamentId;
        uniqueTournamentId = builder.uniqueTournamentId;
        dateFormatTranslationKey = builder.dateFormatTranslationKey;
        sortBy = builder.sortBy;
        uniqueTeamId = builder.uniqueTeamId;
        disableHeader = builder.disableHeader;
        disableWidgetHeader = builder.disableWidgetHeader;

        loadData();
    }

    /**
     * These constructors keep the field defaults and do not call loadData themselves. Views made
     * this way get their settings through the setters below.
     */
    public InjuriesWidgetView(Context context) {
        super(context);
    }

    public InjuriesWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InjuriesWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "season.basketball.Injuries";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // Starts from the superclass map and adds to it, so a key put here replaces a superclass
        // entry with the same name. Example: a builder given only setSeasonId(5) yields seasonId 5
        // plus the four always-present keys, but no matchId, tournamentId, uniqueTournamentId or
        // uniqueTeamId.
        Map<String, Object> widgetProperties = super.getWidgetPropertyMap();
        if (seasonId != Integer.MIN_VALUE) {
            widgetProperties.put("seasonId", seasonId);
        }
        if (matchId != Integer.MIN_VALUE) {
            widgetProperties.put("matchId", matchId);
        }
        if (tournamentId != Integer.MIN_VALUE) {
            widgetProperties.put("tournamentId", tournamentId);
        }
        if (uniqueTournamentId != Integer.MIN_VALUE) {
            widgetProperties.put("uniqueTournamentId", uniqueTournamentId);
        }
        if (uniqueTeamId != Integer.MIN_VALUE) {
            widgetProperties.put("uniqueTeamId", uniqueTeamId);
        }
        widgetProperties.put("dateFormatTranslationKey", dateFormatTranslationKey);
        widgetProperties.put("sortBy", sortBy);
        widgetProperties.put("disableWidgetHeader", disableWidgetHeader);
        widgetProperties.put("disableHeader", disableHeader);
        return widgetProperties;
    }

    /**
     * The view setters only store the value, and nothing in this class calls loadData after
     * construction. Passing Integer.MIN_VALUE to an id setter drops that id from the map again.
     */
    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public void setUniqueTournamentId(int uniqueTournamentId) {
        this.uniqueTournamentId = uniqueTournamentId;
    }

    public void setUniqueTeamId(int uniqueTeamId) {
        this.uniqueTeamId = uniqueTeamId;
    }

    public void setDateFormatTranslationKey(String dateFormatTranslationKey) {
        this.dateFormatTranslationKey = dateFormatTranslationKey;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setDisableHeader(boolean disableHeader) {
        this.disableHeader = disableHeader;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setDisableWidgetHeader(boolean disableWidgetHeader) {
        this.disableWidgetHeader = disableWidgetHeader;
    }

    /**
     * Collects settings before the view exists, with defaults that match the view's fields. build
     * hands this builder to the view's Builder constructor, which copies the values and loads data
     * at once.
     */
    public static class Builder extends WidgetView.Builder<InjuriesWidgetView, Builder> {

        private int seasonId = Integer.MIN_VALUE;
        private int matchId = Integer.MIN_VALUE;
        private int tournamentId = Integer.MIN_VALUE;
        private int uniqueTournamentId = Integer.MIN_VALUE;
        private String dateFormatTranslationKey = "";
        private String sortBy = "team";
        private int uniqueTeamId = Integer.MIN_VALUE;
        private boolean disableWidgetHeader = false;
        private boolean disableHeader = false;

        public Builder setMatchId(int matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder setTournamentId(int tournamentId) {
            this.tournamentId = tournamentId;
            return this;
        }

        public Builder setUniqueTournamentId(int uniqueTournamentId) {
            this.uniqueTournamentId = uniqueTournamentId;
            return this;
        }

        public Builder setDateFormatTranslationKey(String dateFormatTranslationKey) {
            this.dateFormatTranslationKey = dateFormatTranslationKey;
            return this;
        }

        public Builder setSortBy(String sortBy) {
            this.sortBy = sortBy;
            return this;
        }

        public Builder setUniqueTeamId(int uniqueTeamId) {
            this.uniqueTeamId = uniqueTeamId;
            return this;
        }

        public Builder setDisableHeader(boolean disableHeader) {
            this.disableHeader = disableHeader;
            return this;
        }

        public Builder setSeasonId(int seasonId) {
            this.seasonId = seasonId;
            return this;
        }

        public Builder setDisableWidgetHeader(boolean disableWidgetHeader) {
            this.disableWidgetHeader = disableWidgetHeader;
            return this;
        }

        @Override
        public InjuriesWidgetView build(Context context) {
            return new InjuriesWidgetView(this, context);
        }
    }
}
