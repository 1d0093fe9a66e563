/*
 * The concrete array-backed FixedList; EMPTY is one shared zero-length instance.
 */
package collect;

public final class ArrayBackedList extends FixedList {
    public static final ArrayBackedList EMPTY = new ArrayBackedList(new Object[0]);

    public ArrayBackedList(Object[] items) {
        super(items);
    }
}
