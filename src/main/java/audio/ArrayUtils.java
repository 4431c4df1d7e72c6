/*
 * Linear search: true at the first equal element, false for an empty array.
 */
package audio;

public class ArrayUtils {

    public static boolean contains(int[] array, int value) {
        for (int item : array) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }
}
