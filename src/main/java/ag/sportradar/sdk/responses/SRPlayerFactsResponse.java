/*
 * Bundles a player, that player's roles and the season statistics into public final fields, each
 * set once in the constructor. No argument is checked, so any field holds exactly what the caller
 * passed, null included. The TTL is the unlimited default.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRPlayerRole;
import ag.sportradar.sdk.models.SRPlayerStatistics;

import java.util.List;

/**
 * Player facts: the player, the roles (team memberships) and the season statistics.
 */
public class SRPlayerFactsResponse extends SRResponse {

    public final SRPlayer player;
    public final List<SRPlayerRole> playerRoles;
    public final SRPlayerStatistics playerStatistics;

    public SRPlayerFactsResponse(SRPlayer player, List<SRPlayerRole> playerRoles, SRPlayerStatistics playerStatistics) {
        this.player = player;
        this.playerRoles = playerRoles;
        this.playerStatistics = playerStatistics;
    }
}
