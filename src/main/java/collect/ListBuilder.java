/*
 * Collects items in an ArrayList, and build snapshots them into a new ArrayBackedList, so later
 * adds never change a list already built.
 */
package collect;

import java.util.ArrayList;

public final class ListBuilder {
    public final ArrayList items;

    public ListBuilder(int capacity) {
        items = new ArrayList(capacity);
    }

    public void add(Object item) {
        items.add(item);
    }

    public ArrayBackedList build() {
        return new ArrayBackedList(items.toArray());
    }
}
