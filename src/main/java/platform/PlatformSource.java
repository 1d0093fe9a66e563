package platform;

import androidx.datastore.core.DataStore;

/** Reads from one platform source: the application (kind 10), the package manager (11) or a store. */
public final class PlatformSource {
    public final Object source;
    public final int kind;

    public PlatformSource(Object source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    public PlatformSource(DataStore store) {
        this(store, 0);
    }
}
