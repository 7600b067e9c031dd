/*
 * Abstract base for a single point in a group. It is tied to one event and holds the scoring team,
 * a scoring flag and both scores. Identity depends only on the event, and toString renders the
 * score as team1:team2.
 */
package ag.sportradar.sdk.models;

public abstract class SRPointFlowStructureItem extends SRObject{

    protected SREvent event;
    protected SRTeamBase scoringTeam;
    protected int scoringFlag;
    protected int team1Score;
    protected int team2Score;

    public SRPointFlowStructureItem(SREvent event) {
        this.event = event;
    }

    public SREvent getEvent() {
        return event;
    }

    public SRTeamBase getScoringTeam() {
        return scoringTeam;
    }

    public int getScoringFlag() {
        return scoringFlag;
    }

    public int getTeam1Score() {
        return team1Score;
    }

    public int getTeam2Score() {
        return team2Score;
    }

    @Override
    public String toString() {
        // For example, scores 3 and 1 give "3:1".
        return team1Score + ":" + team2Score;
    }

    //Equals and hashcode implemented to identify if the same object has already been contained in a collection.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SRPointFlowStructureItem that = (SRPointFlowStructureItem) o;

        // Only the event is compared. event must be non-null on this object for both equals and
        // hashCode.
        if (!event.equals(that.event)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return event.hashCode();
    }
}
