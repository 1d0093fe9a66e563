// Stand-in for DataStore's preferences property delegate, which ships in the Android artifact that Maven can't put on a class path.
package androidx.datastore.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Makes its named store once per process, in the app's files directory. */
class PreferenceDataStoreSingletonDelegate(val name: String) : ReadOnlyProperty<Context, DataStore<Preferences>> {
    private var store: DataStore<Preferences>? = null

    @Synchronized
    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> =
        store ?: PreferenceDataStoreFactory.create {
            File(thisRef.applicationContext.filesDir, "datastore/$name.preferences_pb")
        }.also { store = it }
}
