package pipe

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/** The camera backend: closers of cameras being closed (guarded by [lock]) and the devices (PushSuspendTask id 20). */
class CameraBackend(val devices: CameraDevices) {
	val lock = Any()
	val closers = ArrayList<CameraCloser>()
}

/** Awaits one camera's closure, for at most [timeoutMs]; [onClosed] marks it closed. */
class CameraCloser(private val timeoutMs: Long) {
	private val closed = CompletableDeferred<Unit>()

	fun onClosed() = closed.complete(Unit)

	suspend fun awaitClosed(): Boolean = withTimeoutOrNull(timeoutMs) { closed.await() } != null
}

class DeviceState {
	val closed = CompletableDeferred<Unit>()
}

class DeviceController {
	val state = DeviceState()
}

class DeviceRequests {
	val channel = Channel<Any?>(Channel.UNLIMITED)
}

/** A request to close every open camera; done completes when they are closed. */
class CloseAllRequest {
	val done = CompletableDeferred<Unit>()
}

/** The open cameras; requests to them are served in order in [scope]. */
class CameraDevices(scope: CoroutineScope) {
	val controller = DeviceController()
	val requests = DeviceRequests()
	val open = CopyOnWriteArrayList<AutoCloseable>()

	init {
		scope.launch {
			for (request in requests.channel) {
				if (request is CloseAllRequest) {
					open.forEach { it.close() }
					open.clear()
					request.done.complete(Unit)
				}
			}
		}
	}
}
