/*
 * Groups the match info parts loaded by one request, so a single response can fill the stadium,
 * officials and jersey properties together.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRMatchOfficial;
import ag.sportradar.sdk.models.SRMatchTeamJerseys;
import ag.sportradar.sdk.models.SRStadium;

import java.util.List;

/**
 * Match info: stadium, attendance, officials and the jerseys of both teams (each may be null or
 * empty when the feed has none).
 */
public class SRMatchInfoResponse extends SRResponse {

    public final SRStadium stadium;
    /**
     * A plain int, so it cannot be null even when the feed has no attendance.
     */
    public final int attendance;
    public final List<SRMatchOfficial> matchOfficials;
    public final SRMatchTeamJerseys homeJerseys;
    public final SRMatchTeamJerseys awayJerseys;

    /**
     * Each value is stored as passed, with no defaults filled in.
     */
    public SRMatchInfoResponse(SRStadium stadium, int attendance, List<SRMatchOfficial> matchOfficials,
                               SRMatchTeamJerseys homeJerseys, SRMatchTeamJerseys awayJerseys) {
        this.stadium = stadium;
        this.attendance = attendance;
        this.matchOfficials = matchOfficials;
        this.homeJerseys = homeJerseys;
        this.awayJerseys = awayJerseys;
    }
}
