package lists;

import java.util.AbstractList;

/**
 * Read-only list base: size() is getSize(), so subclasses give only the size and the lookups.
 */
public abstract class BaseList extends AbstractList<Object> {
    public BaseList(int modCount) {
        this.modCount = modCount;
    }

    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }
}
