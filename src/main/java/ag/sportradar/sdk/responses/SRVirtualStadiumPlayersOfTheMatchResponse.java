/*
 * Read-only result of a player-of-the-match vote: a list of ISRPlayerOfTheMatch entries and the id
 * of the player the user chose. Both are returned by getters exactly as passed to the constructor,
 * and the TTL is the unlimited default.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.interfaces.virtualstadium.ISRPlayerOfTheMatch;

import java.util.List;

/**
 * Virtual stadium votes for player of the match: the votes per player and the id of the player
 * the user voted for (0 when none).
 */
public class SRVirtualStadiumPlayersOfTheMatchResponse extends SRResponse {

    private final List<ISRPlayerOfTheMatch> playersOfTheMatch;
    /**
     * An int id rather than an object. Because 0 means the user has not voted, a real id of 0
     * cannot be told apart from no vote.
     */
    private final int userPlayerOfTheMatchId;

    public SRVirtualStadiumPlayersOfTheMatchResponse(List<ISRPlayerOfTheMatch> playersOfTheMatch, int userPlayerOfTheMatchId) {
        this.playersOfTheMatch = playersOfTheMatch;
        this.userPlayerOfTheMatchId = userPlayerOfTheMatchId;
    }

    public List<ISRPlayerOfTheMatch> getPlayersOfTheMatch() {
        return playersOfTheMatch;
    }

    public int getUserPlayerOfTheMatchId() {
        return userPlayerOfTheMatchId;
    }
}
