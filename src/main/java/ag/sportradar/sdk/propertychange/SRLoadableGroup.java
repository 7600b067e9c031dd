/*
 * Merges several loadables into one by flattening their enum constants. A group can therefore be
 * passed wherever a loadable is expected, and it can also contain other groups.
 */
package ag.sportradar.sdk.propertychange;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Several loadable properties requested together: the model reports the group as loaded only
 * when all of its properties are loaded. Groups with the same properties are equal, so a group
 * built again can cancel the loading of an earlier one.
 *
 * @param <T> the model, or the kind of properties, the group is meant for; a group fits every
 *            model's loadProperties, and each model loads only the properties it knows
 */
public class SRLoadableGroup<T> implements ISRLoadableProperty<Object> {

    private final Enum[] properties;
    private final Set<Enum> propertySet;

    public SRLoadableGroup(ISRLoadableProperty<?>... loadables) {
        // A LinkedHashSet drops duplicates and keeps first-seen order, so (Events, Statistics,
        // Events) yields [Events, Statistics].
        propertySet = new LinkedHashSet<>();
        // A null array gives an empty group.
        if (loadables != null) {
            for (ISRLoadableProperty<?> loadable : loadables) {
                propertySet.addAll(Arrays.asList(loadable.getProperties()));
            }
        }
        properties = propertySet.toArray(new Enum[0]);
    }

    @Override
    public Enum[] getProperties() {
        // Returns a clone, so callers cannot alter the group's own array.
        return properties.clone();
    }

    @Override
    public boolean equals(Object o) {
        // Set equality ignores order, so a group of (Events, Statistics) equals one of
        // (Statistics, Events).
        return this == o || (o instanceof SRLoadableGroup && propertySet.equals(((SRLoadableGroup<?>) o).propertySet));
    }

    @Override
    public int hashCode() {
        return propertySet.hashCode();
    }

    @Override
    public String toString() {
        return "SRLoadableGroup" + propertySet;
    }
}
