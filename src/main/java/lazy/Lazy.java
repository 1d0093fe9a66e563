package lazy;

import gh.a_2;

/** Builds its value on the first getValue, once, under a lock; a failed build is retried next time. */
public class Lazy {
    private a_2 initializer;
    private Object value;

    public Lazy(a_2 initializer) {
        this.initializer = initializer;
    }

    public final synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.a();
            initializer = null;
        }
        return value;
    }
}
