package ag.sportradar.sdk;

import ag.sportradar.sdk.interfaces.ISRConnectionStateListener;
import ag.sportradar.sdk.interfaces.ISRDataManager;
import ag.sportradar.sdk.interfaces.ISRDataUsageTracker;
import ag.sportradar.sdk.internal.SRDataManagerInstanceHolder;
import ag.sportradar.sdk.internal.backend.SRBackendManager;
import ag.sportradar.sdk.internal.backend.SRExtConfiguration;
import ag.sportradar.sdk.internal.backend.SRFeedUsageTracker;
import ag.sportradar.sdk.internal.bridge.interfaces.BridgeProvider;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.cache.SRStorageCache;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.internal.net.SRDataUsageTracker;
import ag.sportradar.sdk.manager.ISRFavouritesManager;
import ag.sportradar.sdk.manager.ISRSocialLoginManager;
import ag.sportradar.sdk.manager.ISRVirtualStadiumManager;
import ag.sportradar.sdk.manager.SRFavouritesManager;
import ag.sportradar.sdk.manager.SRNotificationManager;
import ag.sportradar.sdk.manager.SRSocialLoginManager;
import ag.sportradar.sdk.manager.SRVirtualStadiumManager;
import ag.sportradar.sdk.responses.SRObjectListResponse;
import ag.sportradar.sdk.search.SRSearchRequest;
import ag.sportradar.sdk.search.SRSearchResultItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SRSDK main class. You should have only one instance of SR SDK.
 * 
 * Do not make multiple instances of SRDataManager, as this can cause
 * unpredictable behaviour and excessive data traffic.
 * 
 * This main implementation of SDK is shared for both backend implementation and for phone implementation.
 * Differences between implementations are in initialization process, and in implementation of 
 * resources which are provided through bridge objects passed in constructor. As SDK core does not have any 
 * implementation dependent logic, it's safe to abstract it in base class.
 * 
 */
public abstract class SRSDKBase  {

    private static final Logger logger = LoggerFactory.getLogger(SRSDKBase.class);
    
    /**
     * Whether we have started the SDK
     */
    protected static boolean started = false;

    /**
     * Starts as true and is overwritten by the result of backend initialization in the
     * constructor.
     */
    private static boolean mValidated = true;

    private List<ISRConnectionStateListener> connectionStateListeners = new ArrayList<>();

    private SRExtConfiguration configuration;

    /**
     * Set when there is no network connection at construction time.
     */
    protected boolean startQueued = false;

    /**
     * Creates an instance of SRSDK, which needs to be a singleton instance.
     *
     * @param config SRConfiguration class with fields needed for key-value.
     */
    protected SRSDKBase(BridgeProvider bridgeProvider, SRExtConfiguration config, boolean liveMatchTracking) {
        this.configuration = config;
        // A null app key is rejected before any global state is touched.
        if (config.getAppKey() == null) {
            throw new IllegalArgumentException("Invalid SRConfiguration instance.");
        }

        // This is an assignment, not a comparison: the init result is stored in mValidated and
        // also decides whether the SDK starts. When it is false, none of the managers are set up
        // and started stays false.
        if (mValidated = SRBackendManager.init(config, bridgeProvider)) {
        
            started = true;
            // Configuration is set up first because the later managers read from SRConfigManager.
            SRConfigManager.setup(config);

            logger.info("Configuration loaded");

            logger.info("Setup cache");

            // The cache is set up before the data manager, which relies on it.
            SRCacheManager.setup();
            SRStorageCache.init(bridgeProvider);

            logger.info("Cache started");

            logger.info("Setup data manager");

            initDataManager(config, bridgeProvider, liveMatchTracking);

            logger.info("Data manager started");

            logger.info("Setup notification manager");

            SRNotificationManager.init(config, bridgeProvider);

            logger.info("Notification manager started");

            logger.info("Setup favourites manager");

            SRFavouritesManager.init(config, bridgeProvider);

            logger.info("Favourites manager started");

            logger.info("Setup social login manager");

            SRSocialLoginManager.init(config, bridgeProvider);

            logger.info("Social login manager started");

            logger.info("Setup virtual stadium manager");

            SRVirtualStadiumManager.init(config, bridgeProvider);

            logger.info("Virtual stadium manager started");

            logger.info("Setup feed usage tracker");

            SRFeedUsageTracker.setup(bridgeProvider);

            logger.info("Feed usage tracker started");

            logger.info("SRSDK started");

            // Subclass hook. It runs only after every manager has been initialized, and only when
            // validation passed.
            onPostInitialization(bridgeProvider, config);
        }

        // This check runs even when validation failed.
        if (!bridgeProvider.hasNetworkConnection()) {
            startQueued = true;
        }

    }

    /**
     * Data manager initialization method. Can be overriden to load alternative data manager implementation.
     */
    protected void initDataManager(SRExtConfiguration config, BridgeProvider bridgeProvider, boolean liveMatchTracking) {
        ISRDataManager dataManager;

        CustomServiceLoader<ISRDataManager> dataManagerLoader = CustomServiceLoader.load(ISRDataManager.class);
        Collection<ISRDataManager> dataManagerImplementations = dataManagerLoader.implementations();

        // If a service-loader implementation is registered, its first one is used in place of the
        // default SRDataManager, and the liveMatchTracking flag is then ignored.
        if (dataManagerImplementations.isEmpty()) {
            dataManager = new SRDataManager(liveMatchTracking);
        } else {
            dataManager = dataManagerImplementations.iterator().next();
        }

        // The data manager is published globally; SRMatchList and other classes reach it through
        // this holder.
        SRDataManagerInstanceHolder.init(dataManager);
    }

    public SRConfiguration getConfiguration() {
        return configuration.getBaseConfiguration();
    }

    protected void onPostInitialization(BridgeProvider bridgeProvider, SRExtConfiguration configuration) {

    }

    /**
     * Pauses all parts of SDK. Should be called from
     * <code>Activity#onPause()</code> method.
     */
    public void pause() {
        // This is a no-op when the SDK never started or the data manager is missing.
        if (SRDataManagerInstanceHolder.getInstance() != null && SRDataManagerInstanceHolder.getInstance().getDataManager() != null) {
            SRDataManagerInstanceHolder.getInstance().getDataManager().handleEnteredBackground();
        }
    }

    /**
     * Resumes all parts of the SR SDK.
     */
    public void resume() {
        if (SRDataManagerInstanceHolder.getInstance() != null && SRDataManagerInstanceHolder.getInstance().getDataManager() != null) {
            SRDataManagerInstanceHolder.getInstance().getDataManager().handleEnteredForeground();
        }
    }

    /**
     * Stops the SR SDK by stopping its data manager.
     */
    public void stop() {
        logger.info("SRSDK stop called");
        // Returns early because when the SDK never started, the data manager holder may be
        // uninitialized.
        if (!started) {
            logger.info("SRSDK is not running, ignoring stop request");
            return;
        }

        logger.info("SRSD - stopping managers");

        SRDataManagerInstanceHolder.getInstance().getDataManager().stop();

        logger.info("SRSDK - managers stopped");
        started = false;

        logger.info("SRSDK stopped");
    }

    public void changeLanguageCode(String languageCode) {
        configuration.setLanguageCode(languageCode);
        
        // After a language change, the configuration is reapplied and the whole in-memory cache is
        // dropped so that data is fetched again in the new language.
        SRConfigManager.getInstance().resetConfiguration(configuration);

        SRCacheManager.getInstance().clear();
    }
    
    public void addConnectionStateListener(ISRConnectionStateListener connectionStateListener) {
        connectionStateListeners.add(connectionStateListener);
    }
    
    public void removeConnectionStateListener(ISRConnectionStateListener connectionStateListener) {
        // removeAll with a singleton removes every copy of the listener, since add allows the same
        // one more than once.
        connectionStateListeners.removeAll(Collections.singleton(connectionStateListener));
    }

    /**
     * Tells the connection-state listeners that the network connection was lost or came back.
     */
    public void connectionStateChanged(boolean connectionAvailable) {
        for (ISRConnectionStateListener connectionStateListener : new ArrayList<>(connectionStateListeners)) {
            connectionStateListener.connectionStateChange(connectionAvailable);
        }
    }

    /**
     * Obtains the accurate time of the server. Useful for values that depend on
     * time. Falls back to the local time when no configuration is available.
     * 
     * @return A Date object accurate with up to 1 second precision.
     */
    public Date getAccurateTime() {
        // Falls back to local device time when the SDK was never configured.
        return SRConfigManager.getInstance() != null ? 
                    SRConfigManager.getInstance().getAccurateTime() :
                    new Date();
    }

    /**
     * Returns if license validation passed or not.
     * 
     * @return True if sdk is validated
     */
    public static final boolean isValidated() {
        return mValidated;
    }

    /**
     * This method is used to get an application settings from backend.
     * 
     * @return The JSON-structure of application settings.
     */

    public final JSONObject getApplicationSettings() {

        // Returns null when the backend manager was never initialized.
        return SRBackendManager.getInstance() != null ?
                SRBackendManager.getInstance().getApplicationSettings() :
                null;
    }

    /**
     * Obtains a Favourites manager. Favourites are used for saving users fave
     * sports, tournaments... to be able to get updates with push notifications.
     * 
     * @return A Favourites manager instance to use for managing user favourites.
     */
    public ISRFavouritesManager getFavouritesManager() {
        return SRFavouritesManager.getInstance();
    }

    /**
     * Obtains a Social Login manager.Social-Login is used to do Social
     * authentications(like Facebook,twitter...).
     * 
     * @return A SocialLogin manager instance .
     */
    public ISRSocialLoginManager getSocialLoginManager() {
        return SRSocialLoginManager.getInstance();
    }

    /**
     * Obtains a VirtualStadium manager. SRVirtualStadium is used for
     * retrieving data, which is needed to initialize Virtual stadium feature.
     * 
     * @return A VirtualStadium manager instance.
     */
    public ISRVirtualStadiumManager getVirtualStadiumManager() {
        return SRVirtualStadiumManager.getInstance();
    }

    public ISRDataUsageTracker getDataUsageTracker() {
        return SRDataUsageTracker.getInstance();
    }

    /**
     * Search for something on sportradar feed.
     *
     * @param searchQuery query to be used for searching engine.
     */
    public SRCall<SRObjectListResponse<SRSearchResultItem>> search(String searchQuery) {
        return new SRNetworkCall<>(new
                SRSearchRequest(searchQuery));
    }

}
