package flowimpl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import pipe.CameraEvent
import storecore.FinalState

/**
 * A shared flow, the buffer that shareIn fills: late subscribers get the last [replay] values. Its buffer
 * indices are the replay cache's (head 0, bufferSize its length, no queued emissions).
 */
class SharedFlowBuffer private constructor(private val flow: MutableSharedFlow<Any?>) : MutableSharedFlow<Any?> by flow {
    constructor(replay: Int) : this(MutableSharedFlow(replay))

    val bufferSize: Long get() = replayCache.size.toLong()
    val queueSize: Long get() = 0L
    val minCollectorIndex: Long get() = 0L

    fun head(): Long = 0L

    fun subscriptionCount(): StateFlow<Int> = flow.subscriptionCount

    /** Moving the replay start to the buffer's end drops the replay cache; queued emissions stay. */
    fun updateBufferLocked(replayIndex: Long, collectorIndex: Long, bufferEnd: Long, queueEnd: Long) {
        if (replayIndex >= head() + bufferSize) flow.resetReplayCache()
    }
}

/** A flow whose collection runs [block] on the collector. */
class BuilderFlow(block: suspend FlowCollector<Any?>.() -> Unit) : Flow<Any?> by flow(block)

/** Predicates of the flow operators: kind 0 holds until the first START command, 1 while a store state is not final. */
class CommandFilter(private val arity: Int, private val kind: Int) : suspend (Any?) -> Boolean {
    override suspend fun invoke(p1: Any?): Boolean = if (kind == 0) p1 != SharingCommand.START else p1 !is FinalState
}

/** Kind 0: holds for a subscriber count above zero. */
class SubscriberCheck(private val arity: Int, private val kind: Int) : suspend (Any?) -> Boolean {
    override suspend fun invoke(p1: Any?): Boolean = (p1 as Int) > 0
}

/**
 * The sharing command for a subscriber count, as WhileSubscribed() without a stop timeout gives it: START
 * while there are subscribers, STOP (the replay cache kept) when the last one leaves.
 */
class StartCommandBlock(private val started: SharingStarted) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(p1: FlowCollector<Any?>, p2: Any?) =
        p1.emit(if ((p2 as Int) > 0) SharingCommand.START else SharingCommand.STOP)
}

/** Hands each sharing command to [handler] (a PushSuspendTask of id 15). */
class CommandCollector(private val handler: suspend (Any?) -> Any?) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(p1: FlowCollector<Any?>, p2: Any?) {
        handler(p2)
    }
}

/** Kind 3: keeps, in [event], the states of camera [cameraId] from a flow of (camera id, state) pairs. */
class StateCollector(private val cameraId: String, private val event: CameraEvent, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val (id, state) = value as Pair<*, *>
        if (id == cameraId) event.states.add(state)
    }
}
