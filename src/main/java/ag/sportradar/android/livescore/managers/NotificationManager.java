package ag.sportradar.android.livescore.managers;

import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.android.SRSDK;
import ag.sportradar.sdk.backend.ISRNotificationSubscribable;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.manager.ISRNotificationManager;
import ag.sportradar.sdk.models.SRException;
import ag.sportradar.sdk.responses.SROperationResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Manager responsible for subscription management via the specific <b>SRModel</b> object implementing <b>ISRNotificationSubscribable</b>
 */
public class NotificationManager {

    /**
     * Lazily created singleton. notificationManager stays null if the SDK was not initialized when
     * the first instance was created.
     */
    private static NotificationManager instance;
    private ISRNotificationManager notificationManager = null;
    private static Object locker = new Object();

    private NotificationManager() {
        if (SRSDK.isInitialized()) {
            notificationManager = SRSDK.getInstance().getNotificationManager();
        }
    }

    /**
     * Returns an instance of the notification manager
     */
    public static NotificationManager getInstance() {
        if (instance == null) {
            // Double-checked locking, so only one instance is created under concurrent first
            // calls.
            synchronized (locker) {
                if (instance == null) {
                    instance = new NotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the state of notifications
     * @return - true if notifications are enabled and false otherwise
     */
    public boolean areNotificationsEnabled() {
        // With no SDK manager, notifications report as disabled.
        return notificationManager == null ? false : notificationManager.notificationsEnabled();
    }

    /**
     * Returns a map of subscription types for the given object.
     * Each returned element contains a SubscriptionType and a flag that indicates if the given type is already subscribed. The map is empty if no SDK notification manager is available.
     */
    public Map<SRConstEventTypes, Boolean> getSubscriptionTypes(ISRNotificationSubscribable object) {
        return notificationManager == null ? new HashMap<SRConstEventTypes, Boolean>() : notificationManager.getSubscriptionTypes(object);
    }

    /**
     * Subscribes the given SubscriptionTypes for the given object
     */
    public void subscribeToNotifications(ISRNotificationSubscribable object, Set<SRConstEventTypes> types, Callback<SROperationResponse> listener) {
        if (notificationManager != null) {
            notificationManager.subscribe(object, types).enqueue(listener);
        } else {
            // With no SDK manager, the listener is told about the error synchronously, so no
            // request is made.
            listener.onError(new SRException(-1, "", "", ""));
        }
    }
}
