/*
 * Tennis point flow item holding the game points after one tennis score event, with a flag for
 * non-default score types and a display string.
 */
package ag.sportradar.sdk.internal.pointflow;

import ag.sportradar.sdk.enums.SRConstGameScoreType;
import ag.sportradar.sdk.helper.SRTennisHelper;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventTennisScore;
import ag.sportradar.sdk.models.SRPointFlowStructureItem;

public class SRPointFlowStructureItemTennis extends SRPointFlowStructureItem {

    public SRPointFlowStructureItemTennis(SREvent event) {
        super(event);
        // An event that is not an SREventTennisScore throws ClassCastException here.
        SREventTennisScore scoreEvent = (SREventTennisScore) event;
        this.scoringTeam = scoreEvent.getScoringTeam();
        this.team1Score = scoreEvent.getGamePoints().getTeam1Score();
        this.team2Score = scoreEvent.getGamePoints().getTeam2Score();
        if (scoreEvent.getScoreType() != SRConstGameScoreType.DEFAULT) {
            this.scoringFlag = scoreEvent.getScoreType().getGameScoreType();
        }
    }

    /**
     * Package-private, so only code in this package can change the scores after construction.
     */
    void setTeam1Score(int team1Score) { this.team1Score = team1Score; }

    void setTeam2Score(int team2Score) { this.team2Score = team2Score; }

    /**
     * Each side prints as AD or WIN when it equals the matching SRTennisHelper constant, and as
     * its number otherwise; advantage against 3 prints "AD:3".
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        if (team1Score == SRTennisHelper.ADVANTAGE) {
            result.append("AD");
        } else if (team1Score == SRTennisHelper.GAME_WON) {
            result.append("WIN");
        } else {
            result.append(team1Score);
        }
        result.append(":");
        if (team2Score == SRTennisHelper.ADVANTAGE) {
            result.append("AD");
        } else if (team2Score == SRTennisHelper.GAME_WON) {
            result.append("WIN");
        } else {
            result.append(team2Score);
        }
        return result.toString();
    }
}
