package prefs;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

/** Preferences kept in a DataStore (PushSuspendTask ids 6 and 7). */
public final class PreferenceStore {
    public final DataStore<Preferences> dataStore;

    public PreferenceStore(DataStore<Preferences> dataStore) {
        this.dataStore = dataStore;
    }
}
