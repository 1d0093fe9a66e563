// Stand-in for the Kotlin standard library's first() of an array, under its obfuscated name.
package tg;

import java.util.NoSuchElementException;

public final class h_2 {
    /** The first element of the array. */
    public static Object c0(Object[] array) {
        if (array.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        return array[0];
    }
}
