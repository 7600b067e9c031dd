/*
 * Tracks, per property enum, whether a model's lazily loaded data is fresh, expired or still
 * loading, and dispatches callbacks to listeners waiting on groups of properties.
 * propertyExpiryTime is the shared state: no entry means never loaded, Long.MIN_VALUE marks a load
 * in progress, Long.MAX_VALUE means never expires, and any other value is a timestamp compared
 * with the config manager's accurate time. loadProperties registers callbacks and hands the
 * flattened enums to the subclass's loadRequired. setPropertiesLoading, setPropertiesExpireTime
 * and propertiesErrorLoading are the protected hooks that update this state; the expiry setter
 * with notify ends in notifyLoadable, the error hook in onError callbacks.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.internal.SRUtils;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.propertychange.ISRLoadableModel;
import ag.sportradar.sdk.propertychange.ISRLoadableProperty;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SRLoadableObject<T extends SRObject> extends SRObject implements ISRLoadableModel<ISRLoadableProperty<? super T>> {
    /**
     * Maps each requested property group to its waiting callbacks; an entry is removed once
     * notifyLoadable succeeds for it or its last callback is cancelled.
     */
    protected Map<ISRLoadableProperty<? super T>, List<Callback<Enum[]>>> loadables = new ConcurrentHashMap<>();
    protected Map<Enum, Long> propertyExpiryTime = new ConcurrentHashMap<>();

    protected Map<Enum, Object> customProperties;

    /**
     * A missing entry counts as expired and the MIN_VALUE loading marker never does; otherwise it
     * is expired once now is past the stored time, e.g. stored 1000 and now 1001 gives true.
     */
    protected boolean hasPropertyExpired(Enum property) {
        long accurateTimestamp = SRConfigManager.getInstance().getAccurateTime().getTime();
        Long propertyExpireTime = propertyExpiryTime.get(property);
        return propertyExpireTime == null || (accurateTimestamp > propertyExpireTime && !propertyExpireTime.equals(Long.MIN_VALUE));
    }

    protected boolean hasAnyPropertyExpired(Enum... properties) {
        boolean anyExpired = false;

        for (Enum property : properties) {
            if (hasPropertyExpired(property)) {
                anyExpired = true;
                break;
            }
        }

        return anyExpired;
    }

    /**
     * True only when every given property is stored as Long.MAX_VALUE; any absent or smaller value
     * returns false at once, and an empty argument list returns true.
     */
    protected boolean allNeverExpire(Enum... properties) {
        boolean allNever = false;

        for (Enum property : properties) {
            Long propertyExpireTime = propertyExpiryTime.get(property);
            if (propertyExpireTime == null || propertyExpireTime < Long.MAX_VALUE) {
                return allNever;
            }
        }

        allNever = true;
        return allNever;
    }

    /**
     * With notify set, listeners whose groups are now all fresh and not loading are called back;
     * pass false to update silently.
     */
    protected void setPropertiesExpireTime(long expireTime, boolean notify, Enum... properties) {
        for (Enum property : properties) {
            propertyExpiryTime.put(property, expireTime);
        }

        if (notify) {
            notifyLoadable(properties);
        }
    }

    protected boolean isPropertyBeingLoaded(Enum property) {
        return propertyExpiryTime.containsKey(property) && propertyExpiryTime.get(property).equals(Long.MIN_VALUE);
    }

    protected boolean anyPropertyBeingLoaded(Enum... properties) {
        boolean anyLoading = false;

        for (Enum property : properties) {
            if (isPropertyBeingLoaded(property)) {
                anyLoading = true;
                break;
            }
        }

        return anyLoading;
    }

    protected void setPropertiesLoading(Enum... properties) {
        for (Enum property : properties) {
            propertyExpiryTime.put(property, Long.MIN_VALUE);
        }
    }

    /**
     * True for any stored entry other than the loading marker, including expired ones such as the
     * 0 written after a failed load.
     */
    protected boolean isPropertyAlreadyLoaded(Enum property) {
        return propertyExpiryTime.containsKey(property) && !isPropertyBeingLoaded(property);
    }

    /**
     * Writing 0 makes each property count as expired on the next check, since the accurate time is
     * past 0. Every registered group sharing at least one failed property gets onError on all its
     * callbacks, and those groups stay registered.
     */
    protected void propertiesErrorLoading(Throwable t, Enum... properties) {
        setPropertiesExpireTime(0L, false, properties);

        for (ISRLoadableProperty<? super T> loadable : loadables.keySet()) {
            Enum[] loadableProperties = loadable.getProperties();
            boolean anyFound = false;

            for (Enum prop : loadableProperties) {
                if (SRUtils.contains(properties, prop)) {
                    anyFound = true;
                }
            }

            if (anyFound) {
                for (Callback<Enum[]> callback : loadables.get(loadable)) {
                    callback.onError(t);
                }
            }
        }
    }

    @Override
    public void loadProperties(ISRLoadableProperty<? super T>... properties) {
        loadProperties(null, properties);
    }

    @Override
    public void loadProperties(Callback<Enum[]> callback, ISRLoadableProperty<? super T>... properties) {
        // Throws InvalidParameterException for a null or empty group list, before any callback is
        // registered.
        if (properties == null || properties.length == 0) {
            throw new InvalidParameterException("No listening properties defined.");
        }

        // A null callback means the caller wants a synchronous load, and nothing is registered for
        // notification.
        final boolean isSynchronousCall = (callback == null);

        List<Enum> enumProperties = new ArrayList<>(properties.length);

        for (ISRLoadableProperty<? super T> loadable : properties) {
            if (!isSynchronousCall) {
                // The list is created atomically and tolerates concurrent updates and iteration.
                List<Callback<Enum[]>> current;
                // The lock makes get-or-create atomic, so two callers for the same group share one
                // list instead of one overwriting the other's.
                synchronized (loadables) {
                    current = loadables.get(loadable);
                    if (current == null) {
                        current = new CopyOnWriteArrayList<>();
                        loadables.put(loadable, current);
                    }
                }

                current.add(callback);
            }

            // Groups are flattened into one enum list; overlapping groups may add the same enum
            // more than once.
            enumProperties.addAll(Arrays.asList(loadable.getProperties()));
        }

        // notifyWhenLoaded is always true from here.
        loadRequired(isSynchronousCall, true, enumProperties.toArray(new Enum[0]));
    }

    /**
     * Cancels given callback for given properties
     *
     * @param callback   Callback which you don't want to receive notifications.
     * @param properties Properties of specific model.
     */
    @Override
    public void cancelLoading(Callback<Enum[]> callback, ISRLoadableProperty<? super T>... properties) {
        if (properties == null || properties.length == 0) {
            throw new InvalidParameterException("No listening properties defined.");
        }

        if (!loadables.isEmpty()) {
            for (ISRLoadableProperty<? super T> loadable : properties) {
                List<Callback<Enum[]>> current = loadables.get(loadable);

                if (current != null) {
                    current.remove(callback);

                    if (current.isEmpty()) {
                        loadables.remove(loadable);
                    }
                }
            }
        }
    }

    /**
     * A group is reported only if it contains at least one of the loaded properties and none of
     * its properties is loading or expired. Example: group {A,B} with A just stored at now+60000
     * but B still MIN_VALUE is skipped; once B is stored too, onSuccess fires with {A,B} and the
     * group is dropped.
     */
    protected void notifyLoadable(Enum... loadedProperties) {
        List<ISRLoadableProperty<? super T>> finishedLoadables = new ArrayList<>();

        for (ISRLoadableProperty<? super T> loadable : loadables.keySet()) {
            Enum[] loadableProperties = loadable.getProperties();
            boolean anyFound = false;

            for (Enum prop : loadableProperties) {
                if (SRUtils.contains(loadedProperties, prop)) {
                    anyFound = true;
                }
            }

            if (anyFound && !anyPropertyBeingLoaded(loadableProperties) && !hasAnyPropertyExpired(loadableProperties)) {
                List<Callback<Enum[]>> callbacks = loadables.get(loadable);
                if (callbacks != null) {
                    // Callbacks are called on a copy, so a callback that cancels itself does not
                    // change the list being walked.
                    List<Callback<Enum[]>> callbacksCopy = new ArrayList<>(callbacks);

                    for (Callback<Enum[]> callback : callbacksCopy) {
                        callback.onSuccess(loadable.getProperties());
                    }
                }

                finishedLoadables.add(loadable);
            }
        }

        // Finished groups are removed only after the scan, so each registration is one-shot and a
        // listener must call loadProperties again for later updates.
        for (ISRLoadableProperty<? super T> finishedLoadable : finishedLoadables) {
            loadables.remove(finishedLoadable);
        }
    }

    /**
     * Returns null when nothing was ever stored, as well as for an absent key.
     */
    protected Object getProperty(Enum property) {
        return customProperties != null ? customProperties.get(property) : null;
    }

    protected void putProperty(Enum property, Object value) {
        // The map is created on first write only.
        if (customProperties == null) {
            customProperties = new HashMap<Enum, Object>();
        }

        customProperties.put(property, value);
    }

    /**
     * Subclasses fetch the given properties; synchronous is true when no callback was supplied.
     */
    protected abstract void loadRequired(boolean synchronous, boolean notifyWhenLoaded, Enum... properties);
}
