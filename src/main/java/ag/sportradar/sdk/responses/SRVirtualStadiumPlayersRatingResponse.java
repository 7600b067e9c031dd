/*
 * Read-only holder of two separate rating lists: ISRPlayerRating entries for all users and
 * ISRUserPlayerRating entries for the current user. Each getter returns the same list reference
 * the constructor received, and the TTL is the unlimited default.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.interfaces.virtualstadium.ISRPlayerRating;
import ag.sportradar.sdk.interfaces.virtualstadium.ISRUserPlayerRating;

import java.util.List;

/**
 * Virtual stadium player ratings of a match: all users' ratings per player and the user's own.
 */
public class SRVirtualStadiumPlayersRatingResponse extends SRResponse {

    private final List<ISRPlayerRating> playerRatings;
    /**
     * The user's own ratings are kept apart from the combined list, so the same player can appear
     * in both.
     */
    private final List<ISRUserPlayerRating> userPlayerRatings;

    public SRVirtualStadiumPlayersRatingResponse(List<ISRPlayerRating> playerRatings, List<ISRUserPlayerRating> userPlayerRatings) {
        this.playerRatings = playerRatings;
        this.userPlayerRatings = userPlayerRatings;
    }

    public List<ISRPlayerRating> getPlayerRatings() {
        return playerRatings;
    }

    public List<ISRUserPlayerRating> getUserPlayerRatings() {
        return userPlayerRatings;
    }
}
