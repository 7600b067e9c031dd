/*
 * Android entry point of the SDK. start lazily installs the shared RxJava transformer and
 * CallQueue if they are missing. It then returns an SRCall whose request creates or reuses the
 * single static SRSDK, built over an AndroidBridgeProvider for the application context. After base
 * initialization, onPostInitialization starts GCM registration through RegistrationIntentService.
 * That happens only when a sender is configured, no device token is installed yet and Play
 * services are available. getInstance and isInitialized expose the singleton to other classes,
 * such as the network receiver.
 */
package ag.sportradar.sdk.android;

import ag.sportradar.android.internal.sdk.gcm.RegistrationIntentService;
import ag.sportradar.sdk.CallQueue;
import ag.sportradar.sdk.RxJavaConfig;
import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.SRConfiguration;
import ag.sportradar.sdk.SRSDKBase;
import ag.sportradar.sdk.internal.SRDataManagerInstanceHolder;
import ag.sportradar.sdk.internal.backend.SRBackendManager;
import ag.sportradar.sdk.internal.backend.SRExtConfiguration;
import ag.sportradar.sdk.internal.bridge.interfaces.BridgeProvider;
import ag.sportradar.sdk.internal.requests.SRRequest;
import ag.sportradar.sdk.manager.ISRNotificationManager;
import ag.sportradar.sdk.manager.SRNotificationManager;
import ag.sportradar.sdk.responses.SRObjectResponse;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class SRSDK extends SRSDKBase {

    private static final Logger logger =
            LoggerFactory.getLogger(SRSDK.class);

    /**
     * The shared singleton. It is replaced whenever a start request finds it neither started nor
     * queued.
     */
    private static SRSDK instance;

    /**
     * Runs subscription work on the io scheduler and delivers results on the Android main thread.
     */
    private static final Observable.Transformer<Observable, Observable> TRANSFORMER =
            new Observable.Transformer<Observable, Observable>() {
                @Override
                public Observable<Observable> call(Observable<Observable> observableObservable) {
                    return observableObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                }
            };

    /**
     * applicationContext is not stored here; the bridge provider carries the context.
     */
    protected SRSDK(Context applicationContext, BridgeProvider bridgeProvider, SRExtConfiguration config, boolean liveMatchTracking) {
        super(bridgeProvider, config, liveMatchTracking);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Refuses cloning, so the singleton cannot be copied.
        throw new CloneNotSupportedException();
    }

    public static SRCall<SRObjectResponse<SRSDK>> start(final Context applicationContext, final SRConfiguration configuration) {
        // Live match tracking defaults to true.
        return start(applicationContext, configuration, true);
    }

    public static SRCall<SRObjectResponse<SRSDK>> start(final Context applicationContext, final SRConfiguration configuration, final boolean liveMatchTracking) {

        // The transformer and queue are created only if absent, so later starts keep the first
        // ones.
        if (RxJavaConfig.getInstance() == null) {
            RxJavaConfig.init(TRANSFORMER);
        }
        if (CallQueue.getInstance() == null) {
            CallQueue.init(99);
        }


        // Only logs a warning. A new call is still returned, and its request decides whether to
        // reuse or fail.
        if (SRSDK.started) {
            logger.warn("SRSDK was already started");
        }

        final SRRequest<SRObjectResponse<SRSDK>> sdkRequest = new SRRequest<SRObjectResponse<SRSDK>>() {

            @Override
            public SRObjectResponse<SRSDK> getResponse() {

                // Read from the existing instance, if there is one, before it may be replaced.
                boolean startQueued = instance != null && instance.startQueued;

                // Double-checked under the SRSDK.class lock, so two concurrent requests create
                // only one instance. The cases are: no instance, or one neither started nor
                // queued, gets a fresh SRSDK; a started one is reused; a queued but unstarted one
                // throws.
                if (instance == null || (!SRSDK.started && !startQueued)) {
                    synchronized (SRSDK.class) {
                        if (instance == null || (!SRSDK.started && !startQueued)) {
                            // The provider gets getApplicationContext of the passed context, so it
                            // holds the application-level context.
                            instance = new SRSDK(applicationContext, new AndroidBridgeProvider(applicationContext.getApplicationContext()), new SRExtConfiguration(configuration), liveMatchTracking);
                        }
                    }
                }
                else if (startQueued) {
                    // A start that is queued but not yet done makes this request fail.
                    throw new RuntimeException("Network error.");
                }

                boolean initialized = instance != null && SRDataManagerInstanceHolder.isInitialized();

                // Returns null while the data manager is not yet initialized, even if the instance
                // exists.
                return initialized ? new SRObjectResponse<>(instance) : null;
            }
        };

        return new SRCall<>(sdkRequest);
    }

    @Override
    protected void onPostInitialization(BridgeProvider bridgeProvider, SRExtConfiguration config) {
        //this feature is turned on if the gcmSender is set
        boolean enableGcm = (config.getGcmSender() != null && !config.getGcmSender().isEmpty());

        if (enableGcm) {
            // The cast holds because start always builds the SDK with an AndroidBridgeProvider.
            Context context = ((AndroidBridgeProvider) bridgeProvider).getContext();

            SRNotificationManager notificationManager = (SRNotificationManager) getNotificationManager();
            boolean gcmTokenInstalled = notificationManager.deviceTokenInstalled();
            boolean checkPlayServices = checkPlayServices(context);

            // Registers only when no token is stored yet and Play services passed the check. The
            // sender is passed under the GcmProjectNumber extra.
            if (!gcmTokenInstalled && checkPlayServices) {
                Intent gcmRegister = new Intent(context, RegistrationIntentService.class);
                gcmRegister.putExtra("GcmProjectNumber", config.getGcmSender());
                context.startService(gcmRegister);
            }

        }
    }

    public static boolean isInitialized() {
        // True only when the singleton exists and the data manager reports that it is initialized.
        return instance != null && SRDataManagerInstanceHolder.isInitialized();
    }

    public static SRSDK getInstance() {
        return instance;
    }

    public String getInstallationId() {
        return SRBackendManager.getInstance().getInstallationId();
    }

    public ISRNotificationManager getNotificationManager() {
        return SRNotificationManager.getInstance();
    }

    /**
     * Returns false, with an error log, when the availability code is not SUCCESS. Any Throwable
     * from the check also yields false, with no log.
     */
    private boolean checkPlayServices(Context context) {
        try {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(context);
            if(result != ConnectionResult.SUCCESS) {
                logger.error("Google Play services are missing.");
                return false;
            }

            return true;
        } catch (Throwable t) {

        }
        return false;
    }

}
