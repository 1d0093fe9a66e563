/*
 * Turns CameraManager availability callbacks into values sent on a coroutine producer channel.
 * CameraAvailabilityListener sends one (camera id, available) pair per event.
 * CameraAvailabilityHandler ignores which camera changed and sends the whole id list again. It
 * takes that list either from CameraListSource, which stores each successful query in its cache
 * under its lock, or straight from the monitor's CameraManager. Every send uses trySend, so a
 * callback never suspends, and a value that cannot be sent at once is dropped because the result
 * is ignored.
 */
package pipe

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import app.tasks.CameraThreads
import di.ValueProvider
import kotlinx.coroutines.channels.ProducerScope

/** Sends each availability change as (camera id, available). */
class CameraAvailabilityListener(private val producer: ProducerScope<*>) : CameraManager.AvailabilityCallback() {
	@Suppress("UNCHECKED_CAST")
	private fun send(cameraId: String, available: Boolean) {
		(producer as ProducerScope<Any?>).trySend(cameraId to available)
	}

	override fun onCameraAvailable(cameraId: String) = send(cameraId, true)

	override fun onCameraUnavailable(cameraId: String) = send(cameraId, false)
}

/** On each availability change, emits the camera list again: the source's query, or the monitor's manager's list. */
class CameraAvailabilityHandler private constructor(
	private val producer: ProducerScope<*>,
	private val source: CameraListSource?,
	private val monitor: CameraAvailabilityMonitor?,
) : CameraManager.AvailabilityCallback() {
	constructor(producer: ProducerScope<*>, monitor: CameraAvailabilityMonitor) : this(producer, null, monitor)

	constructor(source: CameraListSource, producer: ProducerScope<*>) : this(producer, source, null)

	private fun changed() {
		// Exactly one of source and monitor is non-null, as the two public constructors guarantee.
		// With a source, a failed query returns null and nothing is emitted.
		val cameras = if (source != null) source.queryCameras() else monitor!!.cameraManager.cameraIdList.toList()
		if (cameras != null) {
			CameraListSource.emitCameras(producer, cameras)
		}
	}

	override fun onCameraAvailable(cameraId: String) = changed()

	override fun onCameraUnavailable(cameraId: String) = changed()
}

/** The camera id list: each query is kept in [cachedCameras]; a failed query gives null. */
class CameraListSource(val managerProvider: ValueProvider, val threads: CameraThreads) {
	val lock = Any()
	var cachedCameras: List<String>? = null

	fun queryCameras(): List<String>? {
		val cameras = try {
			(managerProvider.get() as CameraManager).cameraIdList.toList()
		} catch (e: CameraAccessException) {
			return null
		}
		// Only a successful query updates the cache; after a CameraAccessException the previous
		// list stays in cachedCameras.
		synchronized(lock) { cachedCameras = cameras }
		return cameras
	}

	companion object {
		@Suppress("UNCHECKED_CAST")
		fun emitCameras(producer: ProducerScope<*>, cameras: List<String>) {
			(producer as ProducerScope<Any?>).trySend(cameras)
		}
	}
}
