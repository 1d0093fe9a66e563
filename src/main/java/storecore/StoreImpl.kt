package storecore

import actors.MessageActor
import app.tasks.BackgroundTask
import counters.AtomicCounter
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.flow.MutableStateFlow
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

/** A store's state in memory: not read yet, its data with a version that each update raises, a failed read, or closed. */
sealed class State

object UninitializedState : State()

class DataState(val value: Any?, val version: Int) : State()

class ReadFailure(val error: Throwable) : State()

class FinalState(val error: Throwable) : State()

/** The store's current state; collectors of [flow] see each change. */
class StateCache {
	val flow = MutableStateFlow<State>(UninitializedState)

	fun currentState(): State = flow.value
}

/**
 * A store kept in memory: the migrations run on the first read or update, then each update transforms the
 * current data. Updates queue in [writeActor], whose drain (BackgroundTask kind 21) hands each to kind 20.
 */
class StoreImpl(
	private val initial: Any?,
	private val migrations: List<*>,
	val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
) {
	var data: StoreData? = null
	val inMemoryCache = StateCache()
	/** The collectors of the store's data flow (PushSuspendTask id 17). */
	val collectors = AtomicInteger()
	val writeActor = MessageActor(scope, BackgroundTask(this, null, 20), Channel<Any?>(Channel.UNLIMITED), AtomicCounter())

	companion object {
		/** The current state, the data read first when there is none yet; a failing migration leaves a ReadFailure. */
		suspend fun readState(store: StoreImpl): State {
			if (store.data == null) {
				store.inMemoryCache.flow.value = try {
					store.data = StoreData(MigrationScope(store.initial).also { BackgroundTask(store.migrations, null, 18)(it) }.data)
					DataState(store.data!!.value, 0)
				} catch (e: Exception) {
					ReadFailure(e)
				}
			}
			return store.inMemoryCache.currentState()
		}

		/** Completes the message's ack with the new value, or with the failure of the migrations or transform. */
		suspend fun handle(store: StoreImpl, message: UpdateMessage) {
			message.ack.completeWith(runCatching {
				val current = store.data
					?: StoreData(MigrationScope(store.initial).also { BackgroundTask(store.migrations, null, 18)(it) }.data)
				val next = withContext(message.context, BackgroundTask(message.transform, current))
				store.data = StoreData(next)
				val version = (store.inMemoryCache.currentState() as? DataState)?.version ?: 0
				store.inMemoryCache.flow.value = DataState(next, version + 1)
				next
			})
		}
	}
}

/** Kind 2 reads the store's state ([StoreImpl.readState]); kind 0 counts a new collector of its data. */
class StoreTask(private val store: StoreImpl, private val kind: Int) : suspend (Any?) -> Any? {
	override suspend fun invoke(p1: Any?): Any? = if (kind == 2) StoreImpl.readState(store) else store.collectors.incrementAndGet()
}

/** A collector of the store's data is done. */
class CompletionTask(private val store: StoreImpl) : suspend (Any?) -> Any? {
	override suspend fun invoke(p1: Any?): Any? = store.collectors.decrementAndGet()
}
