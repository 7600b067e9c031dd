package ag.sportradar.sdk.models;

import ag.sportradar.sdk.propertychange.ISRTrackableModel;
import ag.sportradar.sdk.propertychange.ISRTrackableProperty;
import ag.sportradar.sdk.propertychange.SRPropertyChange;
import ag.sportradar.sdk.propertychange.SRTrackingCallback;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract class which represents an object that can be trackable on property level.
 * Contrary to {@link SRTrackableObject}, this class cannot load data, so your implementation
 * must handle that.
 */
public abstract class SRTrackableOnlyObject<T extends SRObject> extends SRObject implements ISRTrackableModel<SRTrackingCallback<SRPropertyChange>, ISRTrackableProperty<? super T>> {

    /**
     * The logger is created for SRTrackableObject, so messages from this class appear under that
     * name.
     */
    private final static Logger logger = LoggerFactory.getLogger(SRTrackableObject.class);

    /**
     * A plain HashMap with no locking, so subscription and notification must happen on one thread.
     */
    private Map<Enum, List<SRTrackingCallback<SRPropertyChange>>> trackables = new HashMap<>();

    /**
     * Basically a convenience method for notification of the subscribers which holds track properties. This method
     * can be used by extended classes to notify about they property changes.
     *
     * @param source      Source object that are sending the notification.
     * @param trackable   Object which have passed the property.
     * @param oldValue    Old value of the property.
     * @param newValue    New value of the property.
     * @param diff        Difference between the old value and the new value.
     */
    @SuppressWarnings("unchecked")
    protected void notifyTrackable(T source, ISRTrackableProperty<? super T> trackable, Object oldValue,
                                   Object newValue, Object diff) {
        // Same rule as SRTrackableObject: only equal non-null values are skipped, and there is no
        // force option.
        boolean anyChange = !(oldValue != null && newValue != null && oldValue.equals(newValue));

        if (anyChange) {
            List<SRTrackingCallback<SRPropertyChange>> listeners = trackables.get(trackable.getProperty());
            if (listeners != null) {
                for (SRTrackingCallback<SRPropertyChange> listener : new ArrayList<>(listeners)) {
                    // Unlike SRTrackableObject, a null callback in the list causes a
                    // NullPointerException here.
                    listener.onChange(new SRPropertyChange<>(source, trackable, oldValue, newValue, diff));
                }
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void trackProperties(SRTrackingCallback<SRPropertyChange> callback, ISRTrackableProperty<? super T>... properties) {
        if (properties == null || properties.length == 0) {
            throw new InvalidParameterException("No listening properties defined.");
        }

        // This class loads nothing and starts no timer.
        for (int i = 0; i < properties.length; i++) {
            Enum enumProperty = properties[i].getProperty();
            List<SRTrackingCallback<SRPropertyChange>> current = trackables.get(enumProperty);

            if (current == null) {
                current = new ArrayList<>();
                trackables.put(enumProperty, current);
            }

            current.add(callback);
        }
    }

    @Override
    public void stopTracking(SRTrackingCallback<SRPropertyChange> callback, ISRTrackableProperty<? super T>... properties) {
        for (ISRTrackableProperty<? super T> trackable : properties) {
            List<SRTrackingCallback<SRPropertyChange>> current = trackables.get(trackable.getProperty());

            if (current != null) {
                current.remove(callback);

                // Empty lists are removed so the map holds only properties that have listeners.
                if (current.isEmpty()) {
                    trackables.remove(trackable.getProperty());
                }
            }
        }
    }

}
