package ag.sportradar.sdk.interfaces.virtualstadium;

/**
 * POJO for player of the match total result as part of response from the backend.
 *
 */
public interface ISRPlayerOfTheMatch {

	/**
	 *
	 * @return id of a player with the most votes
	 */
	int getPlayerId();

	/**
	 *
	 * @return number of votes player with <code>playerID</code> has
	 */
	int getNumOfVotes();
}
