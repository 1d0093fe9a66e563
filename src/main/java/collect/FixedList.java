/*
 * get and size read the wrapped array directly, so an out-of-range get throws
 * ArrayIndexOutOfBoundsException. Writes fall to AbstractList's defaults, which throw
 * UnsupportedOperationException.
 */
package collect;

import java.util.AbstractList;
import java.util.Collection;

/** An unmodifiable list over an array. */
public abstract class FixedList extends AbstractList {
    public static final ListCursor EMPTY_CURSOR = new ListCursor(new Object[0]);
    public final Object[] items;

    FixedList(Object[] items) {
        this.items = items;
    }

    public static FixedList copyOf(Collection collection) {
        // An existing FixedList is returned as it is; any other collection is snapshotted through
        // toArray into a new list.
        return collection instanceof FixedList ? (FixedList) collection : new ArrayBackedList(collection.toArray());
    }

    @Override
    public final Object get(int index) {
        return items[index];
    }

    @Override
    public final int size() {
        return items.length;
    }

    public final ListCursor iterate() {
        return new ListCursor(items);
    }
}
