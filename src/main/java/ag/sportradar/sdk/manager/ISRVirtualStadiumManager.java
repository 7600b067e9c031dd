package ag.sportradar.sdk.manager;

import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.enums.virtualstadium.SRConstPrediction;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.responses.SROperationResponse;
import ag.sportradar.sdk.responses.SRVirtualStadiumCheeringResponse;
import ag.sportradar.sdk.responses.SRVirtualStadiumFansResponse;
import ag.sportradar.sdk.responses.SRVirtualStadiumPlayersOfTheMatchResponse;
import ag.sportradar.sdk.responses.SRVirtualStadiumPlayersRatingResponse;
import ag.sportradar.sdk.responses.SRVirtualStadiumPredictionsResponse;

/**
 * Contract for per-match fan interactions; every write targets the logged-in user.
 */
public interface ISRVirtualStadiumManager
{
    /**
     * Set a heart/boo for a match as a logged in user
     *
     * @param match       Match for which to set the boo/heart
     * @param team        Team for which to add the boo/heart
     * @return {@link SRCall} which returns {@link SROperationResponse}
     */
    SRCall<SROperationResponse> insertCheeringForMatch( SRMatchBase match, SRTeamBase team );

    /**
     * Get fans for match
     *
     * @param match Match for which to get the fans
     * @return {@link SRCall} which returns {@link SRVirtualStadiumFansResponse}
     */
    SRCall<SRVirtualStadiumFansResponse> getFansForMatch( SRMatchBase match );

    /**
     * Set user fan for a match as a logged in user
     *
     * @param match       Match for which to set the fan
     * @param team        Team for which to add the fan
     * @return {@link SRCall} which returns {@link SROperationResponse}
     */
    SRCall<SROperationResponse> setFanForMatch( SRMatchBase match, SRTeamBase team );

    /**
     * Remove fan for a match as a logged in user
     *
     * @param match       Match for the fan to be removed
     * @return {@link SRCall} which returns {@link SROperationResponse}
     */
    SRCall<SROperationResponse> removeFanFromMatch( SRMatchBase match );

    /**
     * Set a user prediction for a match as a logged in user
     *
     * @param match      Match for which to set the prediction
     * @param prediction Prediction to set
     * @return {@link SRCall} which returns {@link SROperationResponse}
     */
    SRCall<SROperationResponse> setPredictionForMatch( SRMatchBase match, SRConstPrediction prediction );

    /**
     * Get user prediction for a match
     *
     * @param match Match for which to get predictions for
     * @return {@link SRCall} which returns {@link SRVirtualStadiumPredictionsResponse}
     */
    SRCall<SRVirtualStadiumPredictionsResponse> getPredictionsForMatch( SRMatchBase match );

    /**
     * Remove a prediction for a match as a logged in user
     *
     * @param match Match for which to remove the prediction
     * @return {@link SRCall} which returns {@link SROperationResponse}
     */
    SRCall<SROperationResponse> removePredictionForMatch( SRMatchBase match );

    /**
     * Set a player of the match rating for a match as a logged in user
     *
     * @param match  Match for which we set the player of the match rating
     * @param player Player of the match which got the rating
     * @param rating Rating for the player. To remove this use the {@code removePlayerRatingForMatch} method
     * @return {@link SRCall} which returns {@link SROperationResponse}
     */
    SRCall<SROperationResponse> setPlayerRatingForMatch( SRMatchBase match, SRPlayer player, int rating );

    /**
     * Get players' ratings for a match
     *
     * @param match Match for which to get ratings
     * @return {@link SRCall} which returns {@link SRVirtualStadiumPlayersRatingResponse}
     */
    SRCall<SRVirtualStadiumPlayersRatingResponse> getPlayerRatingsForMatch( SRMatchBase match );

    /**
     * Remove a player of the match rating for a match as a logged in user
     *
     * @param match  Match for which we remove the player of the match rating.
     * @param player Player for which the rating needs to be removed
     * @return {@link SRCall} which returns {@link SROperationResponse}
     */
    SRCall<SROperationResponse> removePlayerRatingForMatch( SRMatchBase match, SRPlayer player );

    /**
     * Add a player of the match for a match.
     *
     * @param match  Match for which to set the player
     * @param player Player to add
     * @return {@link SRCall} which returns {@link SROperationResponse}
     */
    SRCall<SROperationResponse> setPlayerOfTheMatch( SRMatchBase match, SRPlayer player );

    /**
     * Remove a player of the match for a match.
     *
     * @param match Match for which to remove the player
     * @return {@link SRCall} which returns {@link SROperationResponse}
     */
    SRCall<SROperationResponse> removePlayerOfTheMatch( SRMatchBase match );

    /**
     * Get players of the match for a match.
     *
     * @param match Match for which to get the player of the match
     * @return {@link SRCall} which returns {@link SRVirtualStadiumPlayersOfTheMatchResponse}
     */
    SRCall<SRVirtualStadiumPlayersOfTheMatchResponse> getPlayersOfTheMatch( SRMatchBase match );

    /**
     * Get cheering info for match
     *
     * @param match Match for which to get the cheering info
     * @return {@link SRCall} which returns {@link SRVirtualStadiumCheeringResponse}
     */
    SRCall<SRVirtualStadiumCheeringResponse> getCheeringForMatch( SRMatchBase match );
}
