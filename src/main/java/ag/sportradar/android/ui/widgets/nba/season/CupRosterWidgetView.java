/*
 * Builds a view for a season cup roster widget on top of MatchWidgetWithHeader, adding three
 * optional integer ids to the properties the base class collects. Values arrive either through the
 * nested Builder, whose constructor path copies them and then calls loadData(), or through the
 * setters on a view made from a Context or XML. Integer.MIN_VALUE marks an id as not given, and
 * getWidgetPropertyMap adds an id only when it differs from that marker.
 */
package ag.sportradar.android.ui.widgets.nba.season;

import ag.sportradar.android.ui.widgets.MatchWidgetWithHeader;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class CupRosterWidgetView extends MatchWidgetWithHeader {

    /**
     * Integer.MIN_VALUE is the not-given marker for all three ids; a caller who passes that exact
     * value is treated the same as one who never set it.
     */
    private int seasonId = Integer.MIN_VALUE;
    private int tournamentId = Integer.MIN_VALUE;
    private int uniqueTournamentId = Integer.MIN_VALUE;


    public CupRosterWidgetView(CupRosterWidgetView.Builder builder, Context context) {
        super(builder, context);

        seasonId = builder.seasonId;
        tournamentId = builder.tournamentId;
        uniqueTournamentId = builder.uniqueTournamentId;

        // The ids are copied before loadData() runs, so any property lookup made while loading
        // already sees the builder's values rather than the markers.
        loadData();
    }

    /**
     * Unlike the builder constructor, this constructor and the two below leave every id at the
     * marker and do not call loadData().
     */
    public CupRosterWidgetView(Context context) {
        super(context);
    }

    public CupRosterWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CupRosterWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getWidgetClassName() {
        return "nba.season.cupRoster";
    }

    @Override
    protected Map<String, Object> getWidgetPropertyMap() {
        // Adds to the map the base class returns; for example seasonId 12 with the other two ids
        // untouched adds only seasonId=12 to the inherited entries.
        Map<String, Object> properties = super.getWidgetPropertyMap();

        if (seasonId != Integer.MIN_VALUE)
            properties.put("seasonId", seasonId);

        if (tournamentId != Integer.MIN_VALUE)
            properties.put("tournamentId", tournamentId);

        if (uniqueTournamentId != Integer.MIN_VALUE)
            properties.put("uniqueTournamentId", uniqueTournamentId);

        return properties;
    }

    /**
     * The setters only change the field; the new value shows up the next time getWidgetPropertyMap
     * is called.
     */
    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public void setUniqueTournamentId(int uniqueTournamentId) {
        this.uniqueTournamentId = uniqueTournamentId;
    }

    public static class Builder extends MatchWidgetWithHeader.Builder {

        /**
         * The builder starts from the same marker, so a builder field that is never set is copied
         * into the view as not given.
         */
        private int seasonId = Integer.MIN_VALUE;
        private int tournamentId = Integer.MIN_VALUE;
        private int uniqueTournamentId = Integer.MIN_VALUE;

        public CupRosterWidgetView.Builder setSeasonId(int value) {
            this.seasonId = value;
            return this;
        }

        public CupRosterWidgetView.Builder setTournamentId(int value) {
            this.tournamentId = value;
            return this;
        }

        public CupRosterWidgetView.Builder setUniqueTournamentId(int value) {
            this.uniqueTournamentId = value;
            return this;
        }

        @Override
        public CupRosterWidgetView build(Context context) {
            return new CupRosterWidgetView(this, context);
        }
    }
}
