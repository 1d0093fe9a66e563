package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile

/**
 * One operator on a flow, as the store's data and the sharing commands chain them: given a flow and a
 * predicate, dropWhile; kind 5 takeWhile; kind 1 runs the action [second] on completion; kind 2 runs the
 * action [first] before collecting the flow [second].
 */
@Suppress("UNCHECKED_CAST")
class FlowOperator(private val first: Any?, private val second: Any?, private val kind: Int) : Flow<Any?> {
    constructor(flow: Any?, predicate: Any?) : this(flow, predicate, 0)

    override suspend fun collect(collector: FlowCollector<Any?>) = when (kind) {
        2 -> (second as Flow<Any?>).onStart { (first as suspend (Any?) -> Any?)(this) }
        5 -> (first as Flow<Any?>).takeWhile { (second as suspend (Any?) -> Any?)(it) as Boolean }
        1 -> (first as Flow<Any?>).onCompletion { (second as suspend (Any?) -> Any?)(it) }
        else -> (first as Flow<Any?>).dropWhile { (second as suspend (Any?) -> Any?)(it) as Boolean }
    }.collect(collector)
}
