/*
 * Shows a per-period score table made of a header row and one row per team. init finds the three
 * sub-layouts and builds a row helper for each from its scores container, name text and serve
 * icon. populateView then gives the match to the header, and each team together with the match to
 * its own row. The same finder methods are run on all three layouts, so each must contain the same
 * child ids.
 */
package ag.sportradar.android.livescore.matchdetails.items.timeline;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.views.tennismatchoverview.MatchOverviewHeaderRow;
import ag.sportradar.android.livescore.views.tennismatchoverview.MatchOverviewTeamRow;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPhrase;
import ag.sportradar.sdk.models.SRPenaltyShootout;
import ag.sportradar.sdk.models.SRPointFlowStructureGroup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Timeline item which renders score per period
 */
public class TimelineItemPeriodOverview extends TimelineItem {

    private MatchOverviewHeaderRow headerRow;
    private MatchOverviewTeamRow team1Row;
    private MatchOverviewTeamRow team2Row;

    public TimelineItemPeriodOverview(View itemView) {
        super(itemView);
    }

    //region Implementation

    @Override
    protected void init(View itemView) {
        View headerLayout = itemView.findViewById(R.id.match_overview_header);
        // The header is built from the same three lookups as the team rows, so its layout also
        // needs the name and serve icon ids.
        headerRow = new MatchOverviewHeaderRow(findPeriodScoresContainer(headerLayout), findTeamName(headerLayout), findServeIcon(headerLayout));

        View team1Layout = itemView.findViewById(R.id.match_overview_team_1);
        team1Row = new MatchOverviewTeamRow(findPeriodScoresContainer(team1Layout), findTeamName(team1Layout), findServeIcon(team1Layout));

        View team2Layout = itemView.findViewById(R.id.match_overview_team_2);
        team2Row = new MatchOverviewTeamRow(findPeriodScoresContainer(team2Layout), findTeamName(team2Layout), findServeIcon(team2Layout));
    }

    @Override
    public void populateView(SRMatchBase match, SREvent event, SRMatchPhrase phrase, SRPointFlowStructureGroup pointFlowGroup, SRPenaltyShootout penaltyShootout) {
        // Every row is filled again from the match on each bind; the event, phrase, point-flow
        // group and shootout arguments are ignored.
        headerRow.populateView(match);
        team1Row.populateView(match.getTeam1(), match);
        team2Row.populateView(match.getTeam2(), match);
    }

    //endregion

    //region Private methods

    private LinearLayout findPeriodScoresContainer(View headerLayout) {
        // Used for the header and both team layouts alike; the argument only scopes the id lookup.
        return (LinearLayout) headerLayout.findViewById(R.id.period_scores_container);
    }

    private TextView findTeamName(View teamLayout) {
        return (TextView) teamLayout.findViewById(R.id.match_overview_team_name);
    }

    private View findServeIcon(View teamLayout) {
        return teamLayout.findViewById(R.id.match_overview_serve_icon);
    }

    //endregion
}
