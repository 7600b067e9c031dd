/*
 * Point flow item for one score-change event, taking the scoring team and the result score from
 * the event.
 */
package ag.sportradar.sdk.internal.pointflow;

import ag.sportradar.sdk.enums.SRConstEventFlag;
import ag.sportradar.sdk.models.SREventScoreChange;
import ag.sportradar.sdk.models.SRPointFlowStructureItem;

public class SRPointFlowStructureItemGeneral extends SRPointFlowStructureItem {

    public SRPointFlowStructureItemGeneral(SREventScoreChange event) {
        super(event);
        this.scoringTeam = event.getTeam();
        this.team1Score = event.getResult().getTeam1Int();
        this.team2Score = event.getResult().getTeam2Int();
        // The own-goal flag is tested as a bit mask; other flag bits are ignored.
        if ((event.getFlags() & SRConstEventFlag.EVENT_FLAG_OWN_GOAL) == SRConstEventFlag.EVENT_FLAG_OWN_GOAL) {
            this.scoringFlag = SRConstEventFlag.EVENT_FLAG_OWN_GOAL;
        }
    }
}
