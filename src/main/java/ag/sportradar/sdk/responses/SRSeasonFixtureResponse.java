/*
 * Pairs a season's tournament list with its fixture matches as two separate public lists. Nothing
 * in this class links a match to its tournament, and the TTL is the unlimited default.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRTournament;

import java.util.List;

/**
 * A season's fixture: its tournaments and all their matches.
 */
public class SRSeasonFixtureResponse extends SRResponse {

    public final List<SRTournament> allTournaments;
    public final List<SRMatchBase> fixtureMatches;

    public SRSeasonFixtureResponse(List<SRTournament> allTournaments, List<SRMatchBase> fixtureMatches) {
        this.allTournaments = allTournaments;
        this.fixtureMatches = fixtureMatches;
    }
}
