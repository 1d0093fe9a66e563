/*
 * toList makes a new ArrayList from a collection; first returns element 0 and throws when the list
 * is empty.
 */
package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ListOps {
    private ListOps() {
    }

    public static List<Object> toList(Collection<?> items) {
        return new ArrayList<>(items);
    }

    public static Object first(List<?> items) {
        return items.get(0);
    }
}
