/*
 * Declares the favourites operations: adding or removing a match, tournament or team, either
 * through a subscribable model or by integer id, and listing the favourite ids of each kind. Every
 * method returns an SRCall that wraps the response, not the response itself.
 */
package ag.sportradar.sdk.manager;

import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.backend.ISRNotificationSubscribable;
import ag.sportradar.sdk.responses.SRModelIdsResponse;
import ag.sportradar.sdk.responses.SROperationResponse;

public interface ISRFavouritesManager
{
    /**
     * The model supplies its own tag name and tag id, so this form can cover any subscribable
     * kind, not just the three that have integer overloads.
     */
    SRCall<SROperationResponse> addToFavourites( ISRNotificationSubscribable subscribable );

    SRCall<SROperationResponse> addMatchToFavourites( int matchId );

    SRCall<SROperationResponse> addTournamentToFavourites( int tournamentId );

    SRCall<SROperationResponse> addTeamToFavourites( int teamId );

    SRCall<SROperationResponse> removeFromFavourites( ISRNotificationSubscribable subscribable );

    SRCall<SROperationResponse> removeMatchFromFavourites( int matchId );

    SRCall<SROperationResponse> removeTournamentFromFavourites( int tournamentId );

    SRCall<SROperationResponse> removeTeamFromFavourites( int teamId );

    /**
     * The three getters differ only in the kind they list, and each yields a response of integer
     * ids.
     */
    SRCall<SRModelIdsResponse> getFavouriteMatches();

    SRCall<SRModelIdsResponse> getFavouriteTournaments();

    SRCall<SRModelIdsResponse> getFavouriteTeams();
}
