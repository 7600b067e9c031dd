package ag.sportradar.sdk.interfaces.virtualstadium;

/**
 * POJO for player rating of the match total result as part of response from the backend.
 *
 */
public interface ISRUserPlayerRating {

	/**
	 *
	 * @return sum of all ratings for this player
	 */
	public float getRatingSum();

	/**
	 *
	 * @return id of a player
	 */
	public int getPlayerId();

}
