package storage;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;
import androidx.datastore.preferences.core.Preferences;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/** A preferences DataStore in a file for Java callers; editing is set while an edit runs. */
public final class JavaDataStorage {
    public final AtomicBoolean editing = new AtomicBoolean();
    public final DataStore<Preferences> dataStore;

    public JavaDataStorage(File file) {
        this.dataStore = PreferenceDataStoreFactory.INSTANCE.create(() -> file);
    }
}
