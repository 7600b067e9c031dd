/*
 * Holds two separate public lists: tournaments typed as SRTournamentBase and uniqueTournaments
 * typed as SRTournament, each stored as passed. Nothing here ties an entry of one list to an entry
 * of the other, and the TTL is the unlimited default.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.models.SRTournamentBase;

import java.util.List;

/**
 * The tournaments of a category and the unique tournaments they belong to.
 */
public class SRTournamensResponse extends SRResponse {

    public final List<SRTournamentBase> tournaments;
    public final List<SRTournament> uniqueTournaments;

    public SRTournamensResponse(List<SRTournamentBase> tournaments, List<SRTournament> uniqueTournaments) {
        this.tournaments = tournaments;
        this.uniqueTournaments = uniqueTournaments;
    }
}
