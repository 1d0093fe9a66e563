package app.tasks

import android.util.Log
import kotlin.jvm.internal.Ref
import lang.Done
import storecore.DataState

/**
 * Suspend block of PushSuspendTask's coroutines: kind 0 takes an item that came on a PruningProcessingQueue's
 * channel into pending, with all that is queued behind it, then prunes; 6 builds the share intent (TaskContinuation
 * kind 6); 15 holds for a store state that is data no newer than the start state [first].
 */
class TaskBlock(private val first: Any?, private val second: Any?, private val kind: Int) : suspend (Any?) -> Any? {
    constructor(first: Any?, kind: Int) : this(first, null, kind)

    override suspend fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val queue = first as PruningProcessingQueue
            queue.pending.addLast(p1)
            while (true) {
                queue.pending.addLast(queue.channel.tryReceive().getOrNull() ?: break)
            }
            Log.d("CXCP", "PruningProcessingQueue: Pruning ${queue.pending}")
            queue.onPrune?.invoke(queue.pending)
            Unit
        }
        6 -> TaskContinuation(first, second, null, 6).invokeSuspend(Done.VALUE)
        else -> p1 is DataState && p1.version <= (first as DataState).version
    }
}

/** Kind 0: the job held in [first] (a Ref) has finished, so the slot is free for the next item. */
class AwaitBlock(private val first: Any?, private val kind: Int) : suspend (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: Any?): Any? {
        (first as Ref.ObjectRef<Any?>).element = null
        return Unit
    }
}
