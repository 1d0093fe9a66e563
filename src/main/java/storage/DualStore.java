/*
 * Pairs two raw DataStore instances, primary and secondary, fixed at construction, with no logic
 * between them.
 */
package storage;

import androidx.datastore.core.DataStore;

public final class DualStore {
    public final DataStore primary;
    public final DataStore secondary;

    public DualStore(DataStore primary, DataStore secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
