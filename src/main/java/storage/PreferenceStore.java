/*
 * Wraps one raw DataStore in an immutable field.
 */
package storage;

import androidx.datastore.core.DataStore;

public final class PreferenceStore {
    public final DataStore store;

    public PreferenceStore(DataStore store) {
        this.store = store;
    }
}
