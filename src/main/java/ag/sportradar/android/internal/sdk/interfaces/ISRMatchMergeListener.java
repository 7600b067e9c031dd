package ag.sportradar.android.internal.sdk.interfaces;

/**
 * Used to notify listeners that matches are about to be/have been merged.
 *
 */
public interface ISRMatchMergeListener {

	/**
	 * Called before matches are merged; onPostMerge follows once they have been.
	 */
	void onPreMerge();

	void onPostMerge();
}
