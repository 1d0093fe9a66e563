/*
 * Serves the device id from preferences; load generates and saves one when the key is absent, so
 * later loads find it.
 */
package device;

import android.content.SharedPreferences;

import java.util.UUID;

import kotlinx.coroutines.CoroutineDispatcher;

/** The device id: kept in prefs, made once as a random UUID; updates carries later ids. */
public final class DeviceIdRepository {
    public final SharedPreferences preferences;
    public final CoroutineDispatcher dispatcher;
    public final Object updates;

    public DeviceIdRepository(SharedPreferences preferences, CoroutineDispatcher dispatcher, Object updates) {
        this.preferences = preferences;
        this.dispatcher = dispatcher;
        this.updates = updates;
    }

    public String load() {
        // A missing key yields null, the sign that no id exists yet.
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply() persists in the background and returns at once.
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
