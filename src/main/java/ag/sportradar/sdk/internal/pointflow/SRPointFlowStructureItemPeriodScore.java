/*
 * Point flow item for a period score change, taking the scoring team and the period score, not the
 * match result, from the event.
 */
package ag.sportradar.sdk.internal.pointflow;

import ag.sportradar.sdk.models.SREventPeriodScoreChange;
import ag.sportradar.sdk.models.SRPointFlowStructureItem;

public class SRPointFlowStructureItemPeriodScore extends SRPointFlowStructureItem {

    public SRPointFlowStructureItemPeriodScore(SREventPeriodScoreChange event) {
        super(event);
        this.scoringTeam = event.getScoringTeam();
        this.team1Score = event.getPeriodScore().getTeam1Int();
        this.team2Score = event.getPeriodScore().getTeam2Int();
    }
}
