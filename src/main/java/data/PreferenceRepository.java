/*
 * Keeps the preference store it is constructed with and does nothing else.
 */
package data;

import storage.PreferenceStore;

public final class PreferenceRepository {
    public final PreferenceStore store;

    public PreferenceRepository(PreferenceStore store) {
        this.store = store;
    }
}
