/*
 * A fixed, read-only list of enum constants that finds a constant by its ordinal instead of
 * scanning. contains, indexOf and lastIndexOf each read the array slot at the argument's ordinal
 * and match only if that slot holds the same constant. So a lookup can only succeed when the array
 * stores each constant at its own ordinal. get checks the index against the array length and
 * reports an out-of-range index through BoundsErrors.
 */
package collections;

import java.io.Serializable;
import java.util.RandomAccess;

import bounds.BoundsErrors;
import lists.BaseList;
import text.Formats;

public final class ImmutableEnumList extends BaseList implements IndexedEnumList, RandomAccess, Serializable {
    public final Enum[] elements;

    public ImmutableEnumList(Enum[] elements) {
        super(0);
        // The array is stored as given, so later writes to it show through this list.
        this.elements = elements;
    }

    @Override
    public final int getSize() {
        return this.elements.length;
    }

    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        Enum element = (Enum) obj;
        // Example: a constant with ordinal 3 in an array of length 2 fails the bounds test, stored
        // is null, and the result is false; the identity test also rejects a different constant
        // that shares the slot.
        Enum stored = element.ordinal() >= 0 && element.ordinal() < this.elements.length ? this.elements[element.ordinal()] : null;
        return stored == element;
    }

    public final Object get(int index) {
        int length = this.elements.length;
        if (index >= 0 && index < length) {
            return this.elements[index];
        }
        BoundsErrors.raise(Formats.pair(index, length, "index: ", ", size: "));
        // This null is returned only if raise returns without throwing.
        return null;
    }

    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        Enum stored = element.ordinal() >= 0 && element.ordinal() < this.elements.length ? this.elements[element.ordinal()] : null;
        if (stored == element) {
            return element.ordinal();
        }
        return -1;
    }

    /**
     * Each constant can match only in the slot at its ordinal, so this always returns the same as
     * indexOf.
     */
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        Enum stored = element.ordinal() >= 0 && element.ordinal() < this.elements.length ? this.elements[element.ordinal()] : null;
        if (stored == element) {
            return element.ordinal();
        }
        return -1;
    }
}
