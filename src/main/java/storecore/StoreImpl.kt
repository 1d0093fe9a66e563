package storecore

import app.tasks.BackgroundTask
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.withContext
import store.MigrationScope
import store.StoreData
import kotlin.coroutines.CoroutineContext

/** A queued update: its transform, the ack that gets the new value, the state it was queued on, the caller's context. */
class UpdateMessage(
	val transform: suspend (Any?) -> Any?,
	val ack: CompletableDeferred<Any?>,
	val lastState: Any?,
	val context: CoroutineContext,
)

/** A store kept in memory: the migrations run on the first update, then each update transforms the current data. */
class StoreImpl(private val initial: Any?, private val migrations: List<*>) {
	var data: StoreData? = null

	companion object {
		/** Completes the message's ack with the new value, or with the failure of the migrations or transform. */
		suspend fun handle(store: StoreImpl, message: UpdateMessage) {
			message.ack.completeWith(runCatching {
				val current = store.data
					?: StoreData(MigrationScope(store.initial).also { BackgroundTask(store.migrations, null, 18)(it) }.data)
				val next = withContext(message.context, BackgroundTask(message.transform, current))
				store.data = StoreData(next)
				next
			})
		}
	}
}
