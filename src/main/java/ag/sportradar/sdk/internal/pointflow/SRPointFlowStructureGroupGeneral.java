/*
 * Group used by the general and period-score point flows, named after the event that opened it.
 * Its setters are package-private, so only code in this package changes timestamp, teams, scores
 * and active state after construction.
 */
package ag.sportradar.sdk.internal.pointflow;

import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SRPointFlowStructureGroup;
import ag.sportradar.sdk.models.SRTeamBase;

import java.util.Date;

public class SRPointFlowStructureGroupGeneral extends SRPointFlowStructureGroup {

    public SRPointFlowStructureGroupGeneral(SREvent event, int periodIndex) {
        super(event, periodIndex);
        this.name = event.getName();
    }

    void setTimestamp(Date timestamp) { this.timestamp = timestamp; }

    void setGroupStartingTeam(SRTeamBase groupStartingTeam) { this.groupStartingTeam = groupStartingTeam; }

    void setTeam1Score(int team1Score) { this.team1Score = team1Score; }

    void setTeam2Score(int team2Score) { this.team2Score = team2Score; }

    void setGroupScoringTeam(SRTeamBase groupScoringTeam) { this.groupScoringTeam = groupScoringTeam; }

    void setActive(boolean active) { this.active = active; }
}
