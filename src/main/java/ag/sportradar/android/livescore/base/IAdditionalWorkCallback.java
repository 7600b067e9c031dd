package ag.sportradar.android.livescore.base;

/**
 * Signals that extra AppDataProvider work has finished.
 */
public interface IAdditionalWorkCallback {
	/**
	 * Callback that is called when additional work that is part of the
	 * {@link ag.sportradar.android.livescore.base.dataproviders.AppDataProvider} workflow is ended.
	 */
	void additionalWorkCompleted();
}
