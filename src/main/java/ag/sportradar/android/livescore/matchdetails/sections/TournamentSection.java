/*
 * Shows where the two teams of a match stand in the tournament table. For each team it shows
 * points, wins, draws and losses, along with a win/draw/loss graph, and a comparison view of the
 * table slice. init caches the child views of the home and away columns. Both columns come from
 * the same layout and use identical ids inside separate containers. populateView reads the table
 * comparison from the head-to-head data, matches slice rows to team1 and team2 by equals, and
 * fills the matching column. getSectionTitle builds the tournament name, optionally prefixed with
 * the country.
 */
package ag.sportradar.android.livescore.matchdetails.sections;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.config.SRLivescoreSettings;
import ag.sportradar.android.livescore.views.SRTableComparisonView;
import ag.sportradar.android.livescore.views.SRTableRowGraphView;
import ag.sportradar.sdk.enums.SRConstLiveTableItemType;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRLiveTableItem;
import ag.sportradar.sdk.models.SRMatchTableComparison;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * Tournament section
 * <p>
 * Displays the tournament information container with all the available information displayed
 */
public class TournamentSection extends Section {

    private TextView mHomePoints;
    private TextView mHomePointsLabel;
    private TextView mHomeDraw;
    private TextView mHomeWin;
    private TextView mHomeLose;
    private TextView mAwayPoints;
    private TextView mAwayPointsLabel;
    private TextView mAwayDraw;
    private TextView mAwayWin;
    private TextView mAwayLose;
    private SRTableComparisonView mTableComparison;
    private SRTableRowGraphView mHomeGraph;
    private SRTableRowGraphView mAwayGraph;

    /**
     * hideDraw hides the parent LinearLayout of each draw value. This has to run after init,
     * because it reads mHomeDraw and mAwayDraw.
     */
    public TournamentSection(Context context, ViewGroup parent, boolean hideDraw) {
        super(context, R.layout.view_ui_section_tournament, parent);
        init();

        if (hideDraw) {
            ((LinearLayout) mHomeDraw.getParent()).setVisibility(View.GONE);
            ((LinearLayout) mAwayDraw.getParent()).setVisibility(View.GONE);
        }
    }

    private void init() {
        // Both containers reuse the same child ids, so each lookup is scoped to its container.
        // Searching content directly would return the first match for both columns.
        View col = content.findViewById(R.id.homeTeamContainer);
        mHomePoints = (TextView) col.findViewById(R.id.txtPoints);
        mHomePointsLabel = (TextView) col.findViewById(R.id.txtPointsLabel);
        mHomeWin = (TextView) col.findViewById(R.id.txtWin);
        mHomeDraw = (TextView) col.findViewById(R.id.txtDraw);
        mHomeLose = (TextView) col.findViewById(R.id.txtLose);
        mHomeGraph = (SRTableRowGraphView) col.findViewById(R.id.tableGraph);
        // Each graph's win color follows its side: app_home for the home graph and app_away for
        // the away graph.
        mHomeGraph.setWinColor(ContextCompat.getColor(content.getContext(), R.color.app_home));

        col = content.findViewById(R.id.awayTeamContainer);
        mAwayPoints = (TextView) col.findViewById(R.id.txtPoints);
        mAwayPointsLabel = (TextView) col.findViewById(R.id.txtPointsLabel);
        mAwayWin = (TextView) col.findViewById(R.id.txtWin);
        mAwayDraw = (TextView) col.findViewById(R.id.txtDraw);
        mAwayLose = (TextView) col.findViewById(R.id.txtLose);
        mAwayGraph = (SRTableRowGraphView) col.findViewById(R.id.tableGraph);
        mAwayGraph.setWinColor(ContextCompat.getColor(content.getContext(), R.color.app_away));

        mTableComparison = (SRTableComparisonView) content.findViewById(R.id.tableComparison);
    }

    @Override
    public String getSectionTitle() {
        // Falls back to the empty string when there is no match or tournament.
        String t = "";

        if (match != null && match.getTournament() != null) {
            t = match.getTournament().getName();

            SRLivescoreSettings appConfig = SRLivescoreSettings.getInstance();

            // When the tournament has a country and the settings do not hide countries, the title
            // becomes the country name, the score_empty string and the tournament name, joined by
            // single spaces. Otherwise it is the tournament name alone.
            if (match.getTournament().getCategory() != null && match.getTournament().getCategory().getCountry() != null) {
                if (!appConfig.isHideCountry()) {
                    t = match.getTournament().getCategory().getCountry().getCountryName() + " " +
                            content.getContext().getString(R.string.score_empty) + " " +
                            match.getTournament().getName();
                }
            }
        }

        return t;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected boolean populateView(boolean animate) {
        // Filling requires a match with head-to-head data that carries a table comparison. Without
        // it the method returns false.
        if (match != null && (match.getHead2Head() != null) && (match.getHead2Head().getTableComparison() != null)) {
            if (match.getTournament() != null) {
                // Sets the plain tournament name as the title, without the country prefix that
                // getSectionTitle may add.
                setTitle(match.getTournament().getName());
            }
            SRLiveTableItem t1 = null;
            SRLiveTableItem t2 = null;
            SRMatchTableComparison tableComparison = match.getHead2Head().getTableComparison();
            // Rows for teams other than the two in the match are skipped. If a team appeared twice
            // in the slice, its later row would overwrite the earlier one.
            for (SRLiveTableItem item : tableComparison.getTableSlice()) {
                Map<SRConstLiveTableItemType, Integer> values = item.getValues();

                if (item.getTeam().equals(match.getTeam1())) {
                    t1 = item;
                    togglePointsLabelsVisibility(mHomePoints, mHomePointsLabel, item);
                    // String.valueOf prints "null" when a value is missing from the map.
                    mHomePoints.setText(String.valueOf(values.get(SRConstLiveTableItemType.POINTS_TOTAL)));
                    mHomeWin.setText(String.valueOf(values.get(SRConstLiveTableItemType.WIN_TOTAL)));
                    mHomeDraw.setText(String.valueOf(values.get(SRConstLiveTableItemType.DRAW_TOTAL)));
                    mHomeLose.setText(String.valueOf(values.get(SRConstLiveTableItemType.LOSS_TOTAL)));

                    mHomeGraph.setData(values.get(SRConstLiveTableItemType.WIN_TOTAL),
                            values.get(SRConstLiveTableItemType.DRAW_TOTAL),
                            values.get(SRConstLiveTableItemType.LOSS_TOTAL));
                } else if (item.getTeam().equals(match.getTeam2())) {
                    t2 = item;
                    togglePointsLabelsVisibility(mAwayPoints, mAwayPointsLabel, item);
                    mAwayPoints.setText(String.valueOf(values.get(SRConstLiveTableItemType.POINTS_TOTAL)));
                    mAwayWin.setText(String.valueOf(values.get(SRConstLiveTableItemType.WIN_TOTAL)));
                    mAwayDraw.setText(String.valueOf(values.get(SRConstLiveTableItemType.DRAW_TOTAL)));
                    mAwayLose.setText(String.valueOf(values.get(SRConstLiveTableItemType.LOSS_TOTAL)));

                    mAwayGraph.setData(values.get(SRConstLiveTableItemType.WIN_TOTAL),
                            values.get(SRConstLiveTableItemType.DRAW_TOTAL),
                            values.get(SRConstLiveTableItemType.LOSS_TOTAL));
                }
            }
            // Succeeds when at least one of the two teams is found in the slice. The side that was
            // not found is passed to the comparison view as null.
            if (t1 != null || t2 != null) {
                mTableComparison.setData(t1, t2, tableComparison.getNumberOfRows());

                return true;
            }
        }

        return false;
    }

    /**
     * Points and their label are visible only when POINTS_TOTAL is present and non-negative, and
     * the sport is neither basketball nor American football. A missing value counts as -1, which
     * hides them. For example, 0 points in football is shown as 0, while basketball always hides
     * points. INVISIBLE keeps the space the views take in the layout.
     */
    private void togglePointsLabelsVisibility(TextView pointsText, TextView pointsLabel, SRLiveTableItem item) {
        Integer pointsTotalInteger = item.getValues().get(SRConstLiveTableItemType.POINTS_TOTAL);
        int pointsTotal = pointsTotalInteger != null ? pointsTotalInteger : -1;
        if (pointsTotal >= 0 &&
            match.getSportId() != SRConstSports.SPORT_BASKETBALL &&
            match.getSportId() != SRConstSports.SPORT_AMERICAN_FOOTBALL) {
            pointsText.setVisibility(View.VISIBLE);
            pointsLabel.setVisibility(View.VISIBLE);
        } else {
            pointsText.setVisibility(View.INVISIBLE);
            pointsLabel.setVisibility(View.INVISIBLE);
        }
    }
}
