/*
 * Binds a match row whose period scoreboard comes from the layout, not created at bind time. Each
 * bind fills both team blocks, then gives the match to the scoreboard and calls its setup; setup
 * and cleanup forward to the same scoreboard. Team styling comes from getTeamViewProperties, so
 * losers are dimmed to alpha 128.
 */
package ag.sportradar.android.livescore.matchlist.items;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.TeamUtils;
import ag.sportradar.android.livescore.views.CrestView;
import ag.sportradar.android.livescore.views.FontManager;
import ag.sportradar.android.livescore.views.components.SRMatchPeriodsListScoreBoard;
import ag.sportradar.sdk.models.SRTeamBase;

import android.view.View;
import android.widget.TextView;

public class ListItemMatchPeriods extends ListItemMatchBase {

    private MatchItemTeam homeTeam = new MatchItemTeam();
    private MatchItemTeam awayTeam;
    private SRMatchPeriodsListScoreBoard scoreBoard;

    public ListItemMatchPeriods(boolean matchlistPrematchOddsEnabled, View itemView) {
        super(matchlistPrematchOddsEnabled, itemView);
        // The home and away blocks share one inner layout, so the same child ids are looked up
        // under each team container.
        View teamView = itemView.findViewById(R.id.home_team);
        homeTeam.teamName = (TextView) teamView.findViewById(R.id.team_name);
        homeTeam.teamCrest = (CrestView) teamView.findViewById(R.id.team_crest);

        awayTeam = new MatchItemTeam();
        teamView = itemView.findViewById(R.id.away_team);
        awayTeam.teamName = (TextView) teamView.findViewById(R.id.team_name);
        awayTeam.teamCrest = (CrestView) teamView.findViewById(R.id.team_crest);

        // Here the container view is itself the scoreboard, unlike ListItemMatch, which adds one
        // at bind time.
        scoreBoard = (SRMatchPeriodsListScoreBoard) itemView.findViewById(R.id.score_board_container);

    }

    @Override
    public void populateView(DataItemMatch itemData) {
        // super sets match, which the team and scoreboard calls below read.
        super.populateView(itemData);
        populateTeamView(match.getTeam1(), homeTeam);
        populateTeamView(match.getTeam2(), awayTeam);
        scoreBoard.setMatch(match);
        scoreBoard.setup();

    }

    @Override
    public void cleanup() {
        scoreBoard.cleanup();
    }

    @Override
    public void setup() {
        scoreBoard.setup();
    }

    private void populateTeamView(SRTeamBase team, MatchItemTeam viewData) {
        viewData.teamName.setText(TeamUtils.getTeamDisplayName(team, this.itemView.getContext().getResources()));
        ListItemMatchBase.TeamViewProperties properties = getTeamViewProperties(team, match);

        FontManager.setFont(viewData.teamName, properties.teamNameFont);
        // The name's text colour takes the alpha; for a team that has not lost it is reset to 255
        // on a recycled row.
        viewData.teamName.setTextColor(viewData.teamName.getTextColors().withAlpha(properties.teamCrestAlpha));

        viewData.teamCrest.loadCrestImage(team, false, true, true);
     }

    /**
     * Holds the name and crest views for one side of the match.
     */
    private class MatchItemTeam {
        public TextView teamName;
        public CrestView teamCrest;
    }
}
