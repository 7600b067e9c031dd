/*
 * Draws one point-flow group as two team score rows plus a line chart of the points inside it.
 * populateView fills each team row with the group score and a live, won or lost state, and colours
 * the timeline icon by the group's scoring team. It then hands the group's point items to the line
 * view through populatePointFlowView, which subclasses can override since the view is protected.
 * Only the match and the group are read; the event, phrase and shootout are ignored.
 */
package ag.sportradar.android.livescore.matchdetails.items.timeline;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.views.SRLinePointFlowView;
import ag.sportradar.android.livescore.views.components.SRMatchGameTeamCmp;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPhrase;
import ag.sportradar.sdk.models.SRPenaltyShootout;
import ag.sportradar.sdk.models.SRPointFlowStructureGroup;
import ag.sportradar.sdk.models.SRPointFlowStructureItem;
import ag.sportradar.sdk.models.SRTeamBase;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TimelineItemPointFlow extends TimelineItem {


    private SRMatchGameTeamCmp team1GameCmp;
    private SRMatchGameTeamCmp team2GameCmp;

    protected SRLinePointFlowView linePointFlowView;

    public TimelineItemPointFlow(View itemView) {
        super(itemView);
    }

    @Override
    protected void init(View itemView) {

        linePointFlowView = (SRLinePointFlowView) itemView.findViewById(R.id.line_point_flow);
        team1GameCmp = new SRMatchGameTeamCmp((TextView) itemView.findViewById(R.id.team_1_name),
                (TextView) itemView.findViewById(R.id.team_1_game_score));
        team2GameCmp = new SRMatchGameTeamCmp((TextView) itemView.findViewById(R.id.team_2_name),
                (TextView) itemView.findViewById(R.id.team_2_game_score));

        team1GameCmp.setGameScoreRoundedType(SRMatchGameTeamCmp.GAME_SCORE_ROUNDED_TOP);
        team2GameCmp.setGameScoreRoundedType(SRMatchGameTeamCmp.GAME_SCORE_ROUNDED_BOTTOM);
    }

    @Override
    public void populateView(SRMatchBase match, SREvent event, SRMatchPhrase currentPhrase,
                             SRPointFlowStructureGroup pointFlowGroup, SRPenaltyShootout penaltyShootout) {

        // Scores come from the group, not from the match, so each row shows the score within this
        // group only.
        team1GameCmp.populateView(match.getTeam1(), getTeamGameState(match.getTeam1(), pointFlowGroup), String.valueOf(pointFlowGroup.getTeam1Score()));
        team2GameCmp.populateView(match.getTeam2(), getTeamGameState(match.getTeam2(), pointFlowGroup), String.valueOf(pointFlowGroup.getTeam2Score()));

        int timelineColor = TIMELINE_ICON_COLOR_NEUTRAL;
        // If the group has no scoring team yet, or it matches neither team, the icon stays neutral.
        if(match.getTeam1().equals(pointFlowGroup.getGroupScoringTeam())) {
            timelineColor = TIMELINE_ICON_COLOR_HOME;
        }
        else if(match.getTeam2().equals(pointFlowGroup.getGroupScoringTeam())) {
            timelineColor = TIMELINE_ICON_COLOR_AWAY;
        }
        setTimelineIcon(itemView, timelineColor, false);

        populatePointFlowView(match, pointFlowGroup);
    }

    /**
     * Turns the group's point items into draw items for the line view. Items with no scoring team
     * are skipped. For each kept item the difference is team 1 score minus team 2 score, so 3 to 1
     * gives 2 and 1 to 3 gives -2. The point counts as home when team 1 equals its scorer.
     */
    protected void populatePointFlowView(SRMatchBase match, SRPointFlowStructureGroup pointFlowGroup) {
        List<SRPointFlowStructureItem> items = match.getPointFlowStructure().getItemsForGroup(pointFlowGroup);
        if (items != null) {
            List<SRLinePointFlowView.PointFlowLineDrawItem> pointFlowItems = new ArrayList<>();
            for (SRPointFlowStructureItem item : items) {
                if (item.getScoringTeam() != null) {
                    SRLinePointFlowView.PointFlowLineDrawItem drawItem = new SRLinePointFlowView.PointFlowLineDrawItem();
                    drawItem.isHomeTeamPoint = (match.getTeam1().equals(item.getScoringTeam()));
                    drawItem.totalPointDiff = item.getTeam1Score() - item.getTeam2Score();

                    pointFlowItems.add(drawItem);
                }
            }
            // The group's active flag goes to the view together with the data on every call.
            linePointFlowView.setPointFlowData(pointFlowItems, pointFlowGroup.isActive());
        } else {
            // A group with no item list still sends an empty list, so the line view is always
            // given data for the current group.
            linePointFlowView.setPointFlowData(new ArrayList<SRLinePointFlowView.PointFlowLineDrawItem>(), pointFlowGroup.isActive());
        }
    }

    /**
     * A running group makes both teams live regardless of score. Once it is finished, only the
     * team equal to the group's scoring team is won; the other team, and both teams when no scorer
     * is set, come out lost.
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

}
