/*
 * Holds a squad list whose element type is the SRPlayer subtype the caller chooses. The TTL is the
 * unlimited default.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRPlayer;

import java.util.List;

/**
 * The players of a team's squad.
 *
 * @param <T> player type
 */
public class SRTeamSquadResponse<T extends SRPlayer> extends SRResponse {

    public final List<T> squad;

    public SRTeamSquadResponse(List<T> squad) {
        this.squad = squad;
    }
}
