/*
 * Keeps the scan's flags and found hosts under the preference keys enabled, done and hosts, while
 * the list of packages to look for stays in memory.
 */
package hosts;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;

import results.HostsResult;

/** The host scan's state in preferences: enabled, done, and the hosts found among the packages to look for. */
public final class HostStore {
    public final SharedPreferences preferences;
    public final List<String> packages;

    public HostStore(SharedPreferences preferences, List<String> packages) {
        this.preferences = preferences;
        this.packages = packages;
    }

    public boolean isEnabled() {
        // Defaults to true, so the scan counts as enabled until false is stored.
        return preferences.getBoolean("enabled", true);
    }

    public boolean isDone() {
        // False until markDone has stored true.
        return preferences.getBoolean("done", false);
    }

    public List<String> loadPackages() {
        return packages;
    }

    public void markDone() {
        preferences.edit().putBoolean("done", true).apply();
    }

    public void onResult(HostsResult result) {
        // Replaces the stored set; duplicates in the result collapse, and apply writes in the
        // background.
        preferences.edit().putStringSet("hosts", new HashSet<>(result.packages)).apply();
    }
}
