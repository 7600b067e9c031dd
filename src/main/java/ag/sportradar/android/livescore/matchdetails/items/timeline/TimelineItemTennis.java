/*
 * Shows one tennis point-flow group as two team rows, each with its score, serve icon and a strip
 * of per-point markers, plus an outcome line once the group is over. init links the two rows'
 * horizontal scroll containers to each other and sets their score box styles. populateView
 * computes each team's live, won or lost state, fills both rows and marks the server through
 * MatchHelper. It also colours the timeline icon by the group's scoring team, then builds the
 * outcome text from the last point item and the group score. The event, phrase and shootout
 * arguments are not read.
 */
package ag.sportradar.android.livescore.matchdetails.items.timeline;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.MatchHelper;
import ag.sportradar.android.livescore.common.TeamUtils;
import ag.sportradar.android.livescore.views.SRTeamPointFlowView;
import ag.sportradar.android.livescore.views.components.SRMatchGameTeamCmp;
import ag.sportradar.sdk.enums.SRConstGameOpportunity;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventTennisScore;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPhrase;
import ag.sportradar.sdk.models.SRMatchTennis;
import ag.sportradar.sdk.models.SRPenaltyShootout;
import ag.sportradar.sdk.models.SRPointFlowStructureGroup;
import ag.sportradar.sdk.models.SRPointFlowStructureItem;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTeamTennis;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TimelineItemTennis extends TimelineItem {

    private GameTeamItem gameTeam1;
    private GameTeamItem gameTeam2;
    private View gameOutcomeContainer;
    private TextView gameOutcomeText;

    public TimelineItemTennis(View itemView) {
        super(itemView);
    }

    @Override
    protected void init(View itemView) {

        gameTeam1 = new GameTeamItem(itemView.findViewById(R.id.layout_team_1));
        gameTeam2 = new GameTeamItem(itemView.findViewById(R.id.layout_team_2));
        gameOutcomeContainer = itemView.findViewById(R.id.outcome_container);
        gameOutcomeText = (TextView) itemView.findViewById(R.id.outcome_text);
        // Each scroll container gets the other as its sync view, so the link runs both ways;
        // dropping either line leaves it one-sided.
        gameTeam1.getHorizontalScroll().setSyncView(gameTeam2.getHorizontalScroll());
        gameTeam2.getHorizontalScroll().setSyncView(gameTeam1.getHorizontalScroll());

        gameTeam1.getGameCmp().setGameScoreRoundedType(SRMatchGameTeamCmp.GAME_SCORE_ROUNDED_TOP);
        gameTeam2.getGameCmp().setGameScoreRoundedType(SRMatchGameTeamCmp.GAME_SCORE_ROUNDED_BOTTOM);
    }

    @Override
    public void populateView(SRMatchBase match, SREvent event, SRMatchPhrase currentPhrase,
                             SRPointFlowStructureGroup pointFlowGroup, SRPenaltyShootout penaltyShootout) {

        int gameStateTeam1 = getTeamGameState(match.getTeam1(), pointFlowGroup);
        int gameStateTeam2 = getTeamGameState(match.getTeam2(), pointFlowGroup);

        gameTeam1.populateView(match.getTeam1(), match, pointFlowGroup, gameStateTeam1);
        gameTeam2.populateView(match.getTeam2(), match, pointFlowGroup, gameStateTeam2);

        // Each row shows the icon only when its team equals this serving team, so a null result
        // hides both icons.
        SRTeamBase tennisServingTeam = MatchHelper.getTennisServingTeam(match, pointFlowGroup);
        gameTeam1.showServeIcon(match.getTeam1().equals(tennisServingTeam));
        gameTeam2.showServeIcon(match.getTeam2().equals(tennisServingTeam));

        int timelineColor = TIMELINE_ICON_COLOR_NEUTRAL;
        if (match.getTeam1().equals(pointFlowGroup.getGroupScoringTeam())) {
            timelineColor = TIMELINE_ICON_COLOR_HOME;
        } else if (match.getTeam2().equals(pointFlowGroup.getGroupScoringTeam())) {
            timelineColor = TIMELINE_ICON_COLOR_AWAY;
        }
        setTimelineIcon(itemView, timelineColor, false);

        // May be null; the outcome check below requires a non-empty list before reading its last
        // item.
        List<SRPointFlowStructureItem> pointFlowItems = match.getPointFlowStructure().getItemsForGroup(pointFlowGroup);

        // game has just finished
        if (!pointFlowGroup.isActive() && pointFlowGroup.getGroupScoringTeam() != null &&
                pointFlowItems != null && pointFlowItems.size() > 0) {

            // Reached only for a finished group with a known scorer and at least one point item;
            // failing any of these clears and hides the outcome line.
            Resources resources = itemView.getContext().getResources();

            SRTeamBase groupScoringTeam = pointFlowGroup.getGroupScoringTeam();
            String winningTeamName = TeamUtils.getTeamDisplayName(groupScoringTeam, resources);
            boolean isDoubles = groupScoringTeam instanceof SRTeamTennis && ((SRTeamTennis) groupScoringTeam).isDoublesTeam();

            // The point scores in the outcome come from the final point item, not from the group.
            // For example, if team 2 won and the last item holds team 1 at 2 and team 2 at 4, the
            // winning score is 4 and the losing score 2, before both go through
            // getTennisDisplayScore.
            SRPointFlowStructureItem pfLastItem = pointFlowItems.get(pointFlowItems.size() - 1);
            int winningScoreInt;
            if(match.getTeam1().equals(pointFlowGroup.getGroupScoringTeam())) {
                winningScoreInt = pfLastItem.getTeam1Score();
            }
            else {
                winningScoreInt = pfLastItem.getTeam2Score();
            }
            int losingScoreInt;
            if(match.getTeam1().equals(pointFlowGroup.getGroupScoringTeam())) {
                losingScoreInt = pfLastItem.getTeam2Score();
            }
            else {
                losingScoreInt = pfLastItem.getTeam1Score();
            }

            String winningScore = MatchHelper.getTennisDisplayScore(winningScoreInt, resources);
            String losingScore = MatchHelper.getTennisDisplayScore(losingScoreInt, resources);

            int groupTeam1Score = pointFlowGroup.getTeam1Score();
            int groupTeam2Score = pointFlowGroup.getTeam2Score();

            // A tie-break needs the lower group score at least 6 and the higher above 6: 7 to 6
            // passes, 6 to 4 fails because the lower is 4. The match's tie-break support is read
            // only when both score tests pass, since && stops early.
            boolean isTieBreak = Math.min(groupTeam1Score, groupTeam2Score) >= 6 && Math.max(groupTeam1Score, groupTeam2Score) > 6 &&
                    ((SRMatchTennis) match).supportsTieBreaks();

            boolean isSuperTieBreak = match instanceof SRMatchTennis && ((SRMatchTennis) match).isSuperTieBreakPeriod(pointFlowGroup.getPeriodIndex());
            String outcome;
            // Tie-break phrases take the winner's name and both point scores; hold and break
            // phrases take the name and the losing score only. A doubles winner selects the other
            // phrase of each pair.
            if (isTieBreak || isSuperTieBreak) {
                int outcomePhraseId = isDoubles ? R.string.tournament_tennis_tiebreakwinners :
                        R.string.tournament_tennis_tiebreakwinner;
                outcome = String.format(resources.getString(outcomePhraseId), winningTeamName, winningScore, losingScore);
            } else if (groupScoringTeam.equals(pointFlowGroup.getGroupStartingTeam())) {
                int outcomePhraseId = isDoubles ? R.string.tournament_tennis_winner_hold :
                        R.string.tournament_tennis_winner_holds;
                outcome = String.format(resources.getString(outcomePhraseId), winningTeamName, losingScore);
            } else {
                int outcomePhraseId = isDoubles ? R.string.tournament_tennis_winner_break :
                        R.string.tournament_tennis_winner_breaks;
                outcome = String.format(resources.getString(outcomePhraseId), winningTeamName, losingScore);
            }
            setGameOutcomeText(outcome);

        } else {
            setGameOutcomeText("");
        }
    }

    /**
     * A null or empty outcome hides the container with GONE and clears its text; anything else
     * shows it.
     */
    private void setGameOutcomeText(String gameOutcome) {
        if (gameOutcome != null && gameOutcome.length() > 0) {
            gameOutcomeContainer.setVisibility(View.VISIBLE);
            gameOutcomeText.setText(gameOutcome);
        } else {
            gameOutcomeContainer.setVisibility(View.GONE);
            gameOutcomeText.setText("");
        }
    }

    /**
     * A running group is live for both teams; once over, only the team equal to the scoring team
     * is won, and a missing scorer makes both lost.
     */
    private int getTeamGameState(SRTeamBase team, SRPointFlowStructureGroup pointFlowGroup) {
        if (pointFlowGroup.isActive()) {
            return SRMatchGameTeamCmp.STATE_LIVE;
        }
        if (team.equals(pointFlowGroup.getGroupScoringTeam())) {
            return SRMatchGameTeamCmp.STATE_TEAM_WON;
        }
        return SRMatchGameTeamCmp.STATE_TEAM_LOST;
    }

    /**
     * One team's row, reusing the base row handling and supplying the tennis serve icon.
     */
    private class GameTeamItem extends TimelinePointflowTeam {

        public GameTeamItem(View teamLayout) {
            super(teamLayout);
        }

        /**
         * Runs from the base constructor, so it reads only the enclosing item's view and no field
         * of this class.
         */
        @Override
        protected Drawable getServeIconDrawable() {
            return ContextCompat.getDrawable(itemView.getContext(), R.drawable.ico_tennis);
        }

        /**
         * Fills the score box and the marker strip for one team. A team equal to match team 1
         * takes the group's team 1 score; any other team takes the team 2 score.
         */
        public void populateView(SRTeamBase team, SRMatchBase match, SRPointFlowStructureGroup pointFlowGroup, int gameState) {

            Resources resources = teamPointFlowView.getResources();
            int scoreInt;
            if(match.getTeam1().equals(team)) {
                scoreInt = pointFlowGroup.getTeam1Score();
            }
            else {
                scoreInt = pointFlowGroup.getTeam2Score();
            }

            String displayScore = MatchHelper.getTennisDisplayScore(scoreInt, resources);

            getGameCmp().populateView(team, gameState, displayScore);

            List<SRTeamPointFlowView.TeamPointFlowDrawItem> teamPointFlowDrawItems = new ArrayList<>();

            List<SRPointFlowStructureItem> itemsForGroup = match.getPointFlowStructure().getItemsForGroup(pointFlowGroup);
            if (itemsForGroup != null) {
                for (SRPointFlowStructureItem item : itemsForGroup) {
                    // Each point item's event is cast to SREventTennisScore, so every item in a
                    // tennis group must carry one.
                    SREventTennisScore tennisScore = (SREventTennisScore) item.getEvent();
                    List<SRConstGameOpportunity> opportunities = tennisScore.getWonOpportunities();

                    // Each marker starts as lost; no scorer makes it no winner, and a scorer equal
                    // to this team makes it won. The same point therefore reads won in one row and
                    // lost in the other.
                    int itemStatus = SRTeamPointFlowView.ITEM_STATUS_LOST;
                    int scoringFlag = item.getScoringFlag();
                    SRTeamBase scoringTeam = item.getScoringTeam();
                    if (scoringTeam == null) {
                        itemStatus = SRTeamPointFlowView.ITEM_STATUS_NO_WINNER;
                    } else if (team.equals(scoringTeam)) {
                        itemStatus = SRTeamPointFlowView.ITEM_STATUS_WON;
                    }

                    // A won break-point opportunity replaces the item's scoring flag with 3,
                    // whatever the flag was before.
                    if(opportunities != null) {
                        for (SRConstGameOpportunity o : opportunities) {
                            if (o == SRConstGameOpportunity.BREAK_POINT) {
                                scoringFlag = 3;
                            }
                        }
                    }

                    teamPointFlowDrawItems.add(new SRTeamPointFlowView.TeamPointFlowDrawItem(itemStatus, scoringFlag));
                }
            }
            // While the game is running, one extra empty slot (no winner, flag -1) is appended
            // after the points played.
            if (pointFlowGroup.isActive()) {
                teamPointFlowDrawItems.add(new SRTeamPointFlowView.TeamPointFlowDrawItem(SRTeamPointFlowView.ITEM_STATUS_NO_WINNER, -1));
            }
            teamPointFlowView.setPointFlow(teamPointFlowDrawItems, pointFlowGroup.isActive());
        }
    }
}
