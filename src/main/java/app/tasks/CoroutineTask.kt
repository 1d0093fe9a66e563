package app.tasks

import android.content.pm.PackageManager
import androidx.datastore.preferences.core.MutablePreferences
import cache.CacheStore
import hosts.HostScanner

/**
 * Suspend block of the tasks' coroutines: kind 1 reads the cache entry [first] of the CacheStore [second],
 * 9 gives package [first] paired with whether it is installed, for the HostScanner [second], and 10 runs the
 * work [first] (an image load, a receiver's work).
 */
class CoroutineTask(private val first: Any?, private val second: Any?, private val third: Any?, private val kind: Int) :
	suspend (Any?) -> Any? {

	constructor(first: Any?, third: Any?, kind: Int) : this(first, null, third, kind)

	@Suppress("UNCHECKED_CAST")
	override suspend fun invoke(input: Any?): Any? = when (kind) {
		1 -> (second as CacheStore).read(first as String)
		9 -> {
			val manager = (second as HostScanner).environment.services.packageManager
			first to try {
				manager.getPackageInfo(first as String, 0)
				true
			} catch (e: PackageManager.NameNotFoundException) {
				false
			}
		}
		else -> (first as suspend () -> Any?)()
	}
}

/** Kind 8, in the form DataStore's edit takes (a block that returns Unit): the plain transform [first] changes the preferences. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun CoroutineTask(first: Function1<*, *>, third: Any?, kind: Int): suspend (MutablePreferences) -> Unit =
	{ (first as (Any?) -> Any?)(it) }

/** The receiver's work under its time limit is the same block, kind 10. */
typealias TimeoutTask = CoroutineTask
