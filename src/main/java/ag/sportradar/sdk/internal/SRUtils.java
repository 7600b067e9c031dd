package ag.sportradar.sdk.internal;

public class SRUtils {

    /**
     * [Verifies is string numeric]
     * @param str string to check
     * @return TRUE if number FALSE if not
     */
	public static boolean isNumeric(String str) {
        // Only optional minus and ASCII-style digits; "+5", " 5" and "1.0" are rejected, and null
        // throws.
        return str.matches("-?\\d+");  //match an integer with optional '-'
    }

    /**
     * [Converts string to number]
     * @param str string to convert
     * @return if numeric number is returned otherwise 0
     */
    public static Integer getInt(String str){
        // Digits too large for int still match the pattern and make Integer.valueOf throw
        // NumberFormatException.
        return str.matches("-?\\d+") ? Integer.valueOf(str) : 0;
    }

    /**
     * Check if array contains element
     * @param array array to search
     * @param searchedValue Value to search
     * @param <T> type of array
     * @return true if array contains value
     */
    public static <T> boolean contains(final T[] array, final T searchedValue) {
        for (final T object : array) {
            // The identity check lets a null searchedValue match a null element; a null array
            // throws.
            if (object == searchedValue || (searchedValue != null && searchedValue.equals(object))) {
                return true;
            }
        }
        return false;
    }
}
