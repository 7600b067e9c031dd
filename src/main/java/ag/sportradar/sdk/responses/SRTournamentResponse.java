/*
 * Pairs one tournament with its unique tournament behind getters. The second argument may be null
 * and is returned unchanged, so callers of getUniqueTournament must check for null. The TTL is the
 * unlimited default.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.models.SRTournamentBase;

/**
 * A tournament with its unique tournament (null when it has none).
 */
public class SRTournamentResponse extends SRResponse {

    private final SRTournamentBase tournament;
    private final SRTournament uniqueTournament;

    public SRTournamentResponse(SRTournamentBase tournament, SRTournament uniqueTournament) {
        this.tournament = tournament;
        this.uniqueTournament = uniqueTournament;
    }

    public SRTournamentBase getTournament() {
        return tournament;
    }

    public SRTournament getUniqueTournament() {
        return uniqueTournament;
    }
}
