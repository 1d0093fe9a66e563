/*
 * Computes its value on the first getValue, under the object's lock.
 */
package lang;

import java.util.function.Supplier;

/** A value computed on first use, once. */
public final class LazyValue {
    private Supplier<?> initializer;
    private Object value;

    public LazyValue(Supplier<?> initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.get();
            // Clearing the initializer marks the value as computed; if get throws, it stays set
            // and the next call tries again.
            initializer = null;
        }
        return value;
    }
}
