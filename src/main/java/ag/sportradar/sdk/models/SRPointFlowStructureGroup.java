/*
 * Abstract base for one group in a point-flow structure. It carries a name, timestamp, scores for
 * both teams, scoring and starting teams, an active flag and a period index. Equality and hash use
 * only the name, so same-named groups act as a single key in SRPointFlowStructure's item map.
 */
package ag.sportradar.sdk.models;

import java.util.Date;

public abstract class SRPointFlowStructureGroup extends SRObject{

    protected String name;
    protected Date timestamp;
    protected int team1Score;
    protected int team2Score;
    protected SRTeamBase groupScoringTeam;
    protected SRTeamBase groupStartingTeam;
    protected boolean active;

    protected int periodIndex;

    /**
     * The event argument is not stored. Only periodIndex is set here, and subclasses fill the
     * remaining fields.
     */
    public SRPointFlowStructureGroup(SREvent objectToIdentify, int periodIndex) {
        this.periodIndex = periodIndex;
    }

    public String getName() {
        return name;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public int getTeam1Score() {
        return team1Score;
    }

    public int getTeam2Score() {
        return team2Score;
    }

    
    public SRTeamBase getGroupScoringTeam() {
        // The scoring team is hidden while the group is active and is returned only once active is
        // false.
        return !active ? groupScoringTeam : null;
    }

    public SRTeamBase getGroupStartingTeam() {
        return groupStartingTeam;
    }

    public boolean isActive() {
        return active;
    }

    public int getPeriodIndex() {
        return periodIndex;
    }

    //Equals and hashcode implemented to identify if the same object has already been contained in a collection.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SRPointFlowStructureGroup that = (SRPointFlowStructureGroup) o;

        // Timestamp, scores and teams are ignored. Two groups of the same class that both have a
        // null name are equal.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: the name's hash, or 0 when the name is null.
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name;
    }
}
