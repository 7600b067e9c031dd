/*
 * Renders a penalty shootout row with a score box and a shot sequence for each team. populateView
 * derives each team's state from the match winner and fills both team rows from the shootout.
 * While the match is live, it then passes the side that shot last to showServeIcon; once the match
 * is finished, it tints the indicator in the winner's colour. PenaltiesTeamItem turns each shot
 * into a won or lost item, then pads the list with empty slots so both teams show the same number
 * of positions, or one pending slot while the shootout is level and undecided.
 */
package ag.sportradar.android.livescore.matchdetails.items.timeline;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.views.SRTeamPointFlowView;
import ag.sportradar.android.livescore.views.components.SRMatchGameTeamCmp;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventPenaltyShot;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPhrase;
import ag.sportradar.sdk.models.SRPenaltyShootout;
import ag.sportradar.sdk.models.SRPointFlowStructureGroup;
import ag.sportradar.sdk.models.SRTeamBase;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline item which renders the penalties round info
 */
public class TimelineItemPenalties extends TimelineItem {

    private PenaltiesTeamItem penaltiesTeam1;
    private PenaltiesTeamItem penaltiesTeam2;
    private View teamIndicatorView;

    public TimelineItemPenalties(View itemView) {
        super(itemView);
    }

    //region Implementation

    @Override
    protected void init(View itemView) {
        final int teamOneContainerId = R.id.layout_team_1;
        final int teamTwoContainerId = R.id.layout_team_2;
        final int teamIndicatorId = R.id.timeline_team;

        penaltiesTeam1 = new PenaltiesTeamItem(itemView.findViewById(teamOneContainerId));
        penaltiesTeam2 = new PenaltiesTeamItem(itemView.findViewById(teamTwoContainerId));

        // Team 1's score box gets the top rounding and team 2's the bottom rounding.
        penaltiesTeam1.getGameCmp().setGameScoreRoundedType(SRMatchGameTeamCmp.GAME_SCORE_ROUNDED_TOP);
        penaltiesTeam2.getGameCmp().setGameScoreRoundedType(SRMatchGameTeamCmp.GAME_SCORE_ROUNDED_BOTTOM);

        teamIndicatorView = itemView.findViewById(teamIndicatorId);
    }

    @Override
    public void populateView(SRMatchBase match, SREvent event, SRMatchPhrase phrase, SRPointFlowStructureGroup pointFlowGroup, SRPenaltyShootout penaltyShootout) {
        // STATE_LIVE for both teams while the match has no winner, otherwise won or lost per team.
        int team1State = getTeamMatchState(match, match.getTeam1());
        int team2State = getTeamMatchState(match, match.getTeam2());

        penaltiesTeam1.populateView(match, match.getTeam1(), penaltyShootout, team1State);
        penaltiesTeam2.populateView(match, match.getTeam2(), penaltyShootout, team2State);

        // Both flags are cleared first so nothing carries over from an earlier bind; only a live
        // match with a known last shooter sets one again.
        penaltiesTeam1.showServeIcon(false);
        penaltiesTeam2.showServeIcon(false);

        // A live match with no shot taken yet leaves both flags off and the indicator colour
        // unchanged.
        if (match.isLiveMatch() && penaltyShootout.getLastTeam() != null) {
            SRTeamBase shootingTeam = penaltyShootout.getLastTeam();

            penaltiesTeam1.showServeIcon(match.getTeam1().equals(shootingTeam));
            penaltiesTeam2.showServeIcon(match.getTeam2().equals(shootingTeam));

        } else if (!match.isLiveMatch()) {
            // Finished match: home or away colour for the winner, and tertiary when there is no
            // winner or it equals neither team.
            int colorId = R.color.app_tertiary;
            SRTeamBase winningTeam = match.getWinner();

            if (winningTeam != null) {
                if (winningTeam.equals(match.getTeam1())) {
                    colorId = R.color.app_home;
                } else if (winningTeam.equals(match.getTeam2())) {
                    colorId = R.color.app_away;
                }
            }

            teamIndicatorView.getBackground().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(itemView.getContext(), colorId), PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Any team counts as live while the match has no winner, even if the match itself is no longer
     * live.
     */
    private int getTeamMatchState(SRMatchBase match, SRTeamBase team) {
        if (match.getWinner() == null) {
            return SRMatchGameTeamCmp.STATE_LIVE;
        }

        return team.equals(match.getWinner()) ? SRMatchGameTeamCmp.STATE_TEAM_WON : SRMatchGameTeamCmp.STATE_TEAM_LOST;
    }

    //endregion

    //region Inner classes

    /**
     * Extension of TimelinePointflowTeam which renders penalties shots points
     */
    private class PenaltiesTeamItem extends TimelinePointflowTeam {

        public PenaltiesTeamItem(View teamLayout) {
            super(teamLayout);

            teamPointFlowView.setLoseDrawType(SRTeamPointFlowView.LOSE_DRAW_TYPE_CROSS);
            teamPointFlowView.setAnimationType(SRTeamPointFlowView.ANIMATION_TYPE_SEQUENTIAL);
        }

        /**
         * Supplies no serve icon drawable for penalty rows.
         */
        @Override
        protected Drawable getServeIconDrawable() {
            return null;
        }

        /**
         * Fills one team's score box with its shootout score and state, then builds its shot list:
         * one won or lost item per shot taken, followed by empty slots.
         */
        public void populateView(SRMatchBase match, SRTeamBase team, SRPenaltyShootout penaltyShootout, int teamMatchState) {
            boolean isTeam1 = match.getTeam1().equals(team);

            int score = isTeam1 ? penaltyShootout.getTeam1Score() : penaltyShootout.getTeam2Score();
            String scoreString = String.valueOf(score);

            getGameCmp().populateView(team, teamMatchState, scoreString);

            List<SRTeamPointFlowView.TeamPointFlowDrawItem> drawItems = new ArrayList<>();

            List<SREventPenaltyShot> teamPenaltyShots;

            if (isTeam1) {
                teamPenaltyShots = penaltyShootout.getTeam1PenaltyShots();

            } else {
                teamPenaltyShots = penaltyShootout.getTeam2PenaltyShots();
            }

            for (SREventPenaltyShot shot : teamPenaltyShots) {
                int drawType = shot.isGoalScored() ? SRTeamPointFlowView.ITEM_STATUS_WON : SRTeamPointFlowView.ITEM_STATUS_LOST;
                SRTeamPointFlowView.TeamPointFlowDrawItem item = new SRTeamPointFlowView.TeamPointFlowDrawItem(drawType, -1);

                drawItems.add(item);
            }

            int remainingPoints;

            // Level and undecided, e.g. 3 shots each, gives one pending slot. Otherwise each team
            // is padded to the longer list: with 4 and 3 shots, team 2 gets one slot and team 1
            // none; a decided 5-5 gets none.
            if (penaltyShootout.getTeam1PenaltyShots().size() == penaltyShootout.getTeam2PenaltyShots().size() &&
                    teamMatchState == SRMatchGameTeamCmp.STATE_LIVE) {

                remainingPoints = 1;
            } else {
                int max = Math.max(penaltyShootout.getTeam1PenaltyShots().size(), penaltyShootout.getTeam2PenaltyShots().size());
                remainingPoints = max - teamPenaltyShots.size();
            }

            if (remainingPoints > 0) {
                for (int i = 0; i < remainingPoints; ++i) {
                    // An empty slot for a shot still to be taken
                    SRTeamPointFlowView.TeamPointFlowDrawItem item = new SRTeamPointFlowView.TeamPointFlowDrawItem(SRTeamPointFlowView.ITEM_STATUS_NO_WINNER, -1);
                    drawItems.add(item);
                }
            }

            // The second argument is true only while the match has no winner.
            teamPointFlowView.setPointFlow(drawItems, teamMatchState == SRMatchGameTeamCmp.STATE_LIVE);
        }
    }

    //endregion
}
