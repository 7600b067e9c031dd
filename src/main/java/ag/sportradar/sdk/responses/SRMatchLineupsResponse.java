/*
 * Carries both sides' lineups of a match from one request.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRMatchLineups;

/**
 * Home and away lineups of a match; a side is null when the feed has none.
 */
public class SRMatchLineupsResponse extends SRResponse {

    public final SRMatchLineups homeLineups;
    public final SRMatchLineups awayLineups;

    /**
     * Either argument may be null; both are stored as given.
     */
    public SRMatchLineupsResponse(SRMatchLineups homeLineups, SRMatchLineups awayLineups) {
        this.homeLineups = homeLineups;
        this.awayLineups = awayLineups;
    }
}
