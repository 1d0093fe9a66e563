/*
 * Keeps the given key list itself, not a copy, so later changes show through.
 */
package cleanup;

import java.util.List;

import prefs.PrefKey;

/** Preference keys removed together. */
public final class KeyBatch {
    public final List<PrefKey> keys;

    public KeyBatch(List<PrefKey> keys) {
        this.keys = keys;
    }
}
