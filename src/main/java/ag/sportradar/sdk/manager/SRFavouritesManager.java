/*
 * Implements the favourites operations as REST calls under "/favourites". The public add and
 * remove methods reduce a model or an integer id to a tag and a tag id. They then pass these to
 * one request builder, choosing PUT to add and DELETE to remove. The list methods send a GET for a
 * tag and turn the returned JSON array into a list of integer ids. A single instance is created by
 * init and read through getInstance.
 */
package ag.sportradar.sdk.manager;

import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.SRNetworkCall;
import ag.sportradar.sdk.backend.ISRNotificationSubscribable;
import ag.sportradar.sdk.internal.backend.SRExtConfiguration;
import ag.sportradar.sdk.internal.bridge.interfaces.BridgeProvider;
import ag.sportradar.sdk.internal.requests.SRBackendEmptyResponseRequest;
import ag.sportradar.sdk.internal.requests.SRBackendRequest;
import ag.sportradar.sdk.responses.SRModelIdsResponse;
import ag.sportradar.sdk.responses.SROperationResponse;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SRFavouritesManager extends SRAbstractManager implements ISRFavouritesManager
{
    /**
     * Holds the one instance, which stays null until init runs.
     */
    private static SRFavouritesManager instance = null;

    private SRFavouritesManager( SRExtConfiguration config, BridgeProvider bridgeProvider )
    {
        super( config, bridgeProvider );
    }

    /**
     * Only the first call creates the instance; later calls are ignored, even if they pass a
     * different configuration or provider.
     */
    public static void init( SRExtConfiguration config, BridgeProvider bridgeProvider )
    {
        if ( instance == null )
        {
            instance = new SRFavouritesManager( config, bridgeProvider );
        }
    }

    /**
     * Returns null if init has not yet been called.
     */
    public static SRFavouritesManager getInstance()
    {
        return instance;
    }

    @Override
    public SRCall<SROperationResponse> addToFavourites( ISRNotificationSubscribable model )
    {
        return addToFavourites( model.getTagName(), model.getTagId() );
    }

    @Override
    public SRCall<SROperationResponse> addMatchToFavourites( int matchId )
    {
        // The literal tags "match", "tournament" and "team" become URL segments, so they must
        // match what the backend expects.
        return addToFavourites( "match", String.valueOf( matchId ) );
    }

    @Override
    public SRCall<SROperationResponse> addTournamentToFavourites( int tournamentId )
    {
        return addToFavourites( "tournament", String.valueOf( tournamentId ) );
    }

    @Override
    public SRCall<SROperationResponse> addTeamToFavourites( int teamId )
    {
        return addToFavourites( "team", String.valueOf( teamId ) );
    }

    @Override
    public SRCall<SROperationResponse> removeFromFavourites( ISRNotificationSubscribable model )
    {
        return removeFromFavourites( model.getTagName(), model.getTagId() );
    }

    @Override
    public SRCall<SROperationResponse> removeMatchFromFavourites( int matchId )
    {
        return removeFromFavourites( "match", String.valueOf( matchId ) );
    }

    @Override
    public SRCall<SROperationResponse> removeTournamentFromFavourites( int tournamentId )
    {
        return removeFromFavourites( "tournament", String.valueOf( tournamentId ) );
    }

    @Override
    public SRCall<SROperationResponse> removeTeamFromFavourites( int teamId )
    {
        return removeFromFavourites( "team", String.valueOf( teamId ) );
    }

    @Override
    public SRCall<SRModelIdsResponse> getFavouriteMatches()
    {
        return getFavouritesForTag( "match" );
    }

    @Override
    public SRCall<SRModelIdsResponse> getFavouriteTournaments()
    {
        return getFavouritesForTag( "tournament" );
    }

    @Override
    public SRCall<SRModelIdsResponse> getFavouriteTeams()
    {
        return getFavouritesForTag( "team" );
    }

    private SRCall<SROperationResponse> addToFavourites( String tag, String tagId )
    {
        return sendToFavourites( tag, tagId, SRBackendRequest.Method.Put );
    }

    private SRCall<SROperationResponse> removeFromFavourites( String tag, String tagId )
    {
        return sendToFavourites( tag, tagId, SRBackendRequest.Method.Delete );
    }

    /**
     * Builds the path from the tag and id, for example tag "team" and id 42 give
     * "/favourites/team/42". It sends an empty JSON object as the body, with the key and token
     * headers.
     */
    private SRCall<SROperationResponse> sendToFavourites( String tag, String tagId, SRBackendRequest.Method method )
    {
        String urlPart = String.format( "/favourites/%s/%s", tag, tagId );
        SRBackendEmptyResponseRequest request = new SRBackendEmptyResponseRequest( urlPart, method, getAuthHeader(), new JSONObject() );

        return new SRNetworkCall<>( request );
    }

    /**
     * The response is read as a JSON array of objects, each holding a "tagId".
     */
    private SRCall<SRModelIdsResponse> getFavouritesForTag( String tag )
    {
        String urlPart = String.format( "/favourites/%s", tag );
        SRBackendRequest<SRModelIdsResponse, JSONArray> request = new SRBackendRequest<SRModelIdsResponse, JSONArray>( urlPart, SRBackendRequest.Method.Get, getAuthHeader(), JSONArray.class )
        {
            @Override
            public void parseResponse( JSONArray responseJson )
            {
                List<Integer> resultArray = new LinkedList<Integer>();

                // Ids keep the order of the array. An element with no numeric "tagId" adds 0,
                // because optInt falls back to its default.
                for ( int i = 0; i < responseJson.length(); i++ )
                {
                    resultArray.add( responseJson.optJSONObject( i ).optInt( "tagId" ) );
                }

                // The parsed result is kept in the inherited requestResponse field, where the
                // request returns it to the network call.
                requestResponse = new SRModelIdsResponse( resultArray );
            }
        };

        return new SRNetworkCall<>( request );
    }
}
