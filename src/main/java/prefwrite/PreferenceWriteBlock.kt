package prefwrite

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/** Kind 2: sets [key] to [value] in the preferences being edited, or removes it when value is null. */
class PreferenceWriteBlock(private val key: Preferences.Key<*>, private val value: Any?, private val kind: Int) :
    suspend (MutablePreferences) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: MutablePreferences) {
        if (value == null) p1.remove(key) else p1[key as Preferences.Key<Any>] = value
    }
}
