/*
 * Keeps one data manager in a static holder for the process; getInstance returns null until init
 * runs, and each init call replaces the holder and its manager.
 */
package ag.sportradar.sdk.internal;

import ag.sportradar.sdk.interfaces.ISRDataManager;

/**
 * This class holds data manager instance only in memory.
 */
public class SRDataManagerInstanceHolder {
	
	private static SRDataManagerInstanceHolder instance;

	private ISRDataManager dataManager;
	
	private SRDataManagerInstanceHolder() {
		
	}
	
	public static SRDataManagerInstanceHolder getInstance() {
		return instance;
	}
	
	public static boolean isInitialized() {
		// Also false after init(null), because the stored manager is checked as well as the
		// holder.
		return instance != null && instance.dataManager != null;
	}
	
	public ISRDataManager getDataManager() {
		return dataManager;
	}
	
	public static void init(ISRDataManager dataManager) {
		instance = new SRDataManagerInstanceHolder();
		instance.dataManager = dataManager;
	}

}
