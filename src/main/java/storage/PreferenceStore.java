package storage;

import ke.j_2;

public final class PreferenceStore {
    public final j_2 store;

    public PreferenceStore(j_2 store) {
        this.store = store;
    }
}
