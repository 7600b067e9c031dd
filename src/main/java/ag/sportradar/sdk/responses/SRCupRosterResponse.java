/*
 * Carries a tournament's parsed cup tree.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRCupRoster;

/**
 * The cup tree of a tournament; null when it could not be parsed.
 */
public class SRCupRosterResponse extends SRResponse {

    public final SRCupRoster cupRoster;

    public SRCupRosterResponse(SRCupRoster cupRoster) {
        this.cupRoster = cupRoster;
    }
}
