package settings;

import android.content.SharedPreferences;

/** The SDK's settings, by the keys of ConfigKeys; an unset int reads 0. */
public final class SettingsRepository {
    public final SharedPreferences preferences;

    public SettingsRepository(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }
}
