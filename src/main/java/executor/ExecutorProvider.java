/*
 * Holds two DataStore instances, primary and secondary, as raw types; it reads neither.
 */
package executor;

import androidx.datastore.core.DataStore;

public final class ExecutorProvider {
    public final DataStore primaryStore;
    public final DataStore secondaryStore;

    public ExecutorProvider(DataStore primaryStore, DataStore secondaryStore) {
        this.primaryStore = primaryStore;
        this.secondaryStore = secondaryStore;
    }
}
