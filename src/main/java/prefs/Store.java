/*
 * Keeps entries in insertion order. remove goes through checkWritable, so once frozen is set it
 * throws IllegalStateException.
 */
package prefs;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Preferences by key; a frozen store refuses changes. */
public final class Store {
    public final Map<PrefKey, Object> entries = new LinkedHashMap<>();
    public boolean frozen;

    public void checkWritable() {
        if (frozen) {
            throw new IllegalStateException("Do not change preferences once they are stored.");
        }
    }

    public void remove(PrefKey key) {
        checkWritable();
        entries.remove(key);
    }

    public Map<PrefKey, Object> asMap() {
        // A read-only live view, not a copy: it shows later changes to entries, and writing
        // through it throws UnsupportedOperationException.
        return Collections.unmodifiableMap(entries);
    }
}
