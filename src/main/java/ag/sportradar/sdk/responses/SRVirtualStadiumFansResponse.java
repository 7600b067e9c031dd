/*
 * Read-only fan counts for both teams plus the team the user supports, all set once in the
 * constructor and returned by getters. The counts are taken as given without checks, and the TTL
 * is the unlimited default.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRTeamBase;

/**
 * Virtual stadium fans of a match: the number of fans of each team and the team the user is a
 * fan of (null when none).
 */
public class SRVirtualStadiumFansResponse extends SRResponse {

    private final int team1Fans;
    private final int team2Fans;
    /**
     * Null means the user has picked no team; otherwise it is the side the user backs.
     */
    private final SRTeamBase userFanTeam;

    public SRVirtualStadiumFansResponse(int team1Fans, int team2Fans, SRTeamBase userFanTeam) {
        this.team1Fans = team1Fans;
        this.team2Fans = team2Fans;
        this.userFanTeam = userFanTeam;
    }

    public int getTeam1Fans() {
        return team1Fans;
    }

    public int getTeam2Fans() {
        return team2Fans;
    }

    public SRTeamBase getUserFanTeam() {
        return userFanTeam;
    }
}
