package ag.sportradar.sdk.interfaces.virtualstadium;

/**
 * POJO for aggregated results of user rating of players as part of response from the backend.
 *
 */
public interface ISRPlayerRating extends ISRUserPlayerRating {
	/**
	 *
	 * @return number of player ratings
	 */
	int getNumOfRatings();
}
