/*
 * Wraps an array in a fixed-size List view backed by that array.
 */
package app.util;

import java.util.Arrays;
import java.util.List;

public class ListUtils {
    public static <T> List<T> toList(T[] data){
        return Arrays.asList(data);
    }
}
