/*
 * Read-only pair of cheering counts, team1 first and team2 second, exposed through getters. The
 * constructor stores both ints as given, so zero or negative values are not rejected. The TTL is
 * the unlimited default.
 */
package ag.sportradar.sdk.responses;

/**
 * Virtual stadium cheering of a match: the cheering count of each team.
 */
public class SRVirtualStadiumCheeringResponse extends SRResponse {

    private final int team1Cheering;
    private final int team2Cheering;

    public SRVirtualStadiumCheeringResponse(int team1Cheering, int team2Cheering) {
        this.team1Cheering = team1Cheering;
        this.team2Cheering = team2Cheering;
    }

    public int getTeam1Cheering() {
        return team1Cheering;
    }

    public int getTeam2Cheering() {
        return team2Cheering;
    }
}
