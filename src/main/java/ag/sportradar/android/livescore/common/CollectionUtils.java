package ag.sportradar.android.livescore.common;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * Small helpers for arrays and lists.
 */
public class CollectionUtils {

    /**
     * True when the array holds an element equal to the value; a null array holds nothing.
     */
    public static <T> boolean arrayContains(T[] array, T value) {
        if (array != null) {
            for (T item : array) {
                if (item == null ? value == null : item.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A new list with the items, in order, for which the predicate returns true.
     */
    public static <T> List<T> filter(List<T> items, Func1<? super T, Boolean> predicate) {
        List<T> result = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                if (Boolean.TRUE.equals(predicate.call(item))) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
