package di;

import java.util.function.Supplier;

/** Provides a value, made by its supplier on each get. */
public final class ValueProvider {
    public final Supplier<Object> supplier;

    public ValueProvider(Supplier<Object> supplier) {
        this.supplier = supplier;
    }

    public Object get() {
        return supplier.get();
    }
}
