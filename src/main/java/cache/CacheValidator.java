package cache;

import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import config.DataId;

/**
 * Keeps, per DataId, the time its data was last fetched.
 */
public final class CacheValidator {
    public final SharedPreferences preferences;

    public CacheValidator(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public CacheValidator(SharedPreferences preferences, persistence.Storage policy, int kind) {
        this(preferences);
    }

    public void record(DataId dataId) {
        this.preferences.edit().putLong(dataId.toString(), System.currentTimeMillis()).apply();
    }

    /** True while the last fetch is less than ttlMinutes old; false when there was none. */
    public boolean isValid(DataId dataId, int ttlMinutes) {
        long fetchedAt = this.preferences.getLong(dataId.toString(), -1);
        return fetchedAt >= 0 && System.currentTimeMillis() - fetchedAt < TimeUnit.MINUTES.toMillis(ttlMinutes);
    }
}
