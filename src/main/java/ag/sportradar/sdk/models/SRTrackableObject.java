package ag.sportradar.sdk.models;

import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRTimerTicker;
import ag.sportradar.sdk.propertychange.ISRTrackableModel;
import ag.sportradar.sdk.propertychange.ISRTrackableProperty;
import ag.sportradar.sdk.propertychange.SRPropertyChange;

import java.security.InvalidParameterException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract class which represents an object that can be trackable on property level.
 * It is an extension of {@link SRLoadableObject} which adds functionality to track
 * the property changes.
 */
public abstract class SRTrackableObject<T extends SRObject> extends SRLoadableObject<T> implements ISRTrackableModel<Callback<SRPropertyChange>, ISRTrackableProperty<? super T>> {

    private final static Logger logger = LoggerFactory.getLogger(SRTrackableObject.class);

    private SRTimerTicker.SRTimerCallback tickerCallback;

    /**
     * The map is concurrent, and so are the listener lists inside it, so a listener may be added
     * or removed while others are notified.
     */
    protected transient Map<Enum, List<Callback<SRPropertyChange>>> trackables = new ConcurrentHashMap<>();

    /**
     * Basically a convenience method for notification of the subscribers which holds track properties. This method
     * can be used by extended classes to notify about they property changes.
     *
     * @param source   Source object that are sending the notification.
     * @param property Object which have passed the property.
     * @param oldValue Old value of the property.
     * @param newValue New value of the property.
     * @param diff     Difference between the old value and the new value.
     */
    @SuppressWarnings("unchecked")
    protected void notifyTrackable(T source, ISRTrackableProperty<? super T> property, Object oldValue,
                                   Object newValue, Object diff) {
        notifyTrackable(source, property, oldValue, newValue, diff, false);
    }

    /**
     * Basically a convenience method for notification of the subscribers which holds track properties. This method
     * can be used by extended classes to notify about they property changes.
     *
     * @param source      Source object that are sending the notification.
     * @param trackable   Object which have passed the property.
     * @param oldValue    Old value of the property.
     * @param newValue    New value of the property.
     * @param diff        Difference between the old value and the new value.
     * @param forceNotify Indicates if property change notification should be raised for this change - even if
     *                    values remained the same (empty change).
     */
    @SuppressWarnings("unchecked")
    protected void notifyTrackable(T source, ISRTrackableProperty<? super T> trackable, Object oldValue,
                                   Object newValue, Object diff, boolean forceNotify) {
        // A change is reported unless both values are non-null and equal, so null to null and null
        // to a value both notify; forceNotify always notifies.
        boolean anyChange = forceNotify || !(oldValue != null && newValue != null && oldValue.equals(newValue));

        if (anyChange) {
            List<Callback<SRPropertyChange>> listeners = trackables.get(trackable.getProperty());
            if (listeners != null) {
                for (Callback<SRPropertyChange> listener : listeners) {
                    // Null callbacks in the list are skipped rather than failing the whole
                    // notification.
                    if (listener != null) {
                        listener.onSuccess(new SRPropertyChange<>(source, trackable, oldValue, newValue, diff));
                    }
                }
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void trackProperties(Callback<SRPropertyChange> callback, ISRTrackableProperty<? super T>... properties) {
        // An empty or null property list is rejected before any listener or timer state changes.
        if (properties == null || properties.length == 0) {
            throw new InvalidParameterException("No listening properties defined.");
        }

        // The timer is registered lazily on the first subscription and only once while
        // tickerCallback is set.
        if (tickerCallback == null) {
            initTimerTicker();
        }

        Enum[] enumProperties = new Enum[properties.length];

        for (int i = 0; i < properties.length; i++) {
            Enum enumProperty = properties[i].getProperty();
            List<Callback<SRPropertyChange>> current;

            // The list is created atomically and tolerates concurrent updates and iteration.
            synchronized (trackables) {
                current = trackables.get(enumProperty);
                if (current == null) {
                    current = new CopyOnWriteArrayList<>();
                    trackables.put(enumProperty, current);
                }
            }

            // The same callback added twice is stored twice and is notified twice per change.
            current.add(callback);
            enumProperties[i] = enumProperty;
        }

        // initialCall true makes loadRequired notify with already loaded values when nothing needs
        // loading.
        loadRequired(false, true, enumProperties);
    }

    @Override
    public void stopTracking(Callback<SRPropertyChange> callback, ISRTrackableProperty<? super T>... properties) {
        for (ISRTrackableProperty<? super T> trackable : properties) {
            List<Callback<SRPropertyChange>> current = trackables.get(trackable.getProperty());

            if (current != null) {
                current.remove(callback);

                if (current.isEmpty()) {
                    trackables.remove(trackable.getProperty());
                }
            }
        }

        // The ticker is stopped only when no property of any kind has listeners left.
        if (trackables.isEmpty()) {
            stopTracking();
        }
    }

    /**
     * Unregister this object's timer callback from the {@link SRTimerTicker}.
     * Timer ticker is responsible for property reload based on expiration default
     * or custom defined.
     */
    protected void stopTracking() {
        if (tickerCallback != null) {
            SRTimerTicker.getInstance().unregister(tickerCallback);
            tickerCallback = null;
        }
    }

    /**
     * Create a timer callback for this object and register it to the global {@link SRTimerTicker} singleton.
     * Timer ticker is responsible for property reload based on expiration default
     * or custom defined.
     */
    protected void initTimerTicker() {
        tickerCallback = new SRTimerTicker.SRTimerCallback() {

            @Override
            public void onTick() {
                // Every property with an expiry entry is checked on each tick, not only the
                // tracked ones.
                Enum[] propertiesToLoad = propertyExpiryTime.keySet().toArray(new Enum[0]);
                if (propertiesToLoad.length > 0) {
                    loadRequired(false, false, propertiesToLoad);
                    // Once all properties never expire, no reload can happen, so every listener is
                    // dropped and the timer is unregistered.
                    if (allNeverExpire(propertiesToLoad)) {
                        logger.debug("None of the properties will expire. Removing all listeners.");
                        loadables.clear();
                        trackables.clear();
                        stopTracking();
                    }
                }
            }
        };

        SRTimerTicker.getInstance().register(tickerCallback);
    }

}
