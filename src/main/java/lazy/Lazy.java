package lazy;

import gh.a_2;

/** A value made by its initializer on first use. */
public final class Lazy {
    public a_2 initializer;
    public Object value;

    public Lazy(a_2 initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.a();
            initializer = null;
        }
        return value;
    }

    public synchronized boolean isInitialized() {
        return initializer == null;
    }
}
