package platform;

import ke.j_2;

/** Reads from one platform source: the application (kind 10), the package manager (11) or a store. */
public final class PlatformSource {
    public final Object source;
    public final int kind;

    public PlatformSource(Object source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    public PlatformSource(j_2 store) {
        this(store, 0);
    }
}
