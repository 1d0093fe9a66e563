package lazy;

import kotlin.jvm.functions.Function0;

/** Builds its value on the first getValue, once, under a lock; a failed build is retried next time. */
public class Lazy {
    private Function0 initializer;
    private Object value;

    public Lazy(Function0 initializer) {
        this.initializer = initializer;
    }

    public final synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.invoke();
            initializer = null;
        }
        return value;
    }

    public final synchronized boolean isInitialized() {
        return initializer == null;
    }
}
