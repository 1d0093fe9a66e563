/*
 * Walks an array from index 0, with next returning the item at index and then advancing; hasNext
 * is false once index reaches the length.
 */
package collect;

import java.util.Iterator;

public final class ListCursor implements Iterator {
    public final Object[] items;
    public int index;

    public ListCursor(Object[] items) {
        this.items = items;
    }

    @Override
    public boolean hasNext() {
        return index < items.length;
    }

    @Override
    public Object next() {
        return items[index++];
    }
}
