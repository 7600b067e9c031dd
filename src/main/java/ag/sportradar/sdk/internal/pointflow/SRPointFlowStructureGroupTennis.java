/*
 * Tennis point flow group built from a tennis score event, plus a dummy variant marking a change
 * of period. The dummy is recognised by its name alone and can take another group's properties
 * through copyFromGroup, which leaves both scores at zero.
 */
package ag.sportradar.sdk.internal.pointflow;

import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventTennisScore;
import ag.sportradar.sdk.models.SRPointFlowStructureGroup;
import ag.sportradar.sdk.models.SRTeamBase;

import java.util.Date;

public class SRPointFlowStructureGroupTennis extends SRPointFlowStructureGroup {

    public SRPointFlowStructureGroupTennis(SREvent event, int setIndex) {
        super(event, setIndex);
        // An event that is not an SREventTennisScore throws ClassCastException here.
        SREventTennisScore e = (SREventTennisScore) event;
        // The name shows game score, then set score: game score 3:2 with set score 1:0 gives "3:2
        // (1:0)".
        this.name = String.format("%d:%d (%d:%d)", e.getGameScore().getTeam1Int(),
                e.getGameScore().getTeam2Int(),
                e.getSetScore().getTeam1Int(),
                e.getSetScore().getTeam2Int());
        this.groupScoringTeam = e.getScoringTeam();
        this.groupStartingTeam = e.getService();
        // Group scores come from the event's game points, not from the game score used in the
        // name.
        this.team1Score = e.getGamePoints().getTeam1Score();
        this.team2Score = e.getGamePoints().getTeam2Score();
        this.active = true;
    }

    private SRPointFlowStructureGroupTennis() {
        // Used only by the dummy factory; it passes no event and period index -1.
        super(null, -1);
    }

    /**
     * Creates a dummy group useful for period change. This group does not have predefined properties
     * @param startingTeam the new starting team
     * @return a dummy group
     */
    static SRPointFlowStructureGroupTennis createDummyPeriodChangeGroup(SRTeamBase startingTeam) {
        SRPointFlowStructureGroupTennis group = new SRPointFlowStructureGroupTennis();
        group.name = "_DUMMY_";
        group.active = true;
        group.groupStartingTeam = startingTeam;
        group.timestamp = new Date(Long.MAX_VALUE); // latest possible timestamp
        return group;
    }

    /**
     * Any group whose name equals the dummy marker counts as a dummy, whatever its other fields
     * hold.
     */
    boolean isDummyPeriodChangeGroup() {
        return "_DUMMY_".equals(this.name);
    }

    /**
     * Copies name, teams, timestamp and active flag, but not what the base constructor received,
     * so the target keeps its own event and period index.
     */
    void copyFromGroup(SRPointFlowStructureGroupTennis group) {
        this.name = group.name;
        this.groupScoringTeam = group.groupScoringTeam;
        this.groupStartingTeam = group.groupStartingTeam;
        this.team1Score = 0; // team scores are not copied
        this.team2Score = 0; // team scores are not copied
        this.timestamp = group.timestamp;
        this.active = group.active;
    }

    void setTimestamp(Date timestamp) {this.timestamp = timestamp; }

    void setTeam1Score(int team1Score) { this.team1Score = team1Score; }

    void setTeam2Score(int team2Score) { this.team2Score = team2Score; }

    void setGroupStartingTeam(SRTeamBase groupStartingTeam) { this.groupStartingTeam = groupStartingTeam; }

    void setGroupScoringTeam(SRTeamBase groupScoringTeam) { this.groupScoringTeam = groupScoringTeam; }

    void setActive(boolean active) { this.active = active; }
}
