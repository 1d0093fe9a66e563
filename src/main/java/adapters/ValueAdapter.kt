package adapters

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import storecore.DataState
import storecore.ReadFailure

/**
 * Over the flow of a store's states, their values (a read failure is thrown); over the session-counter
 * prefs, the counts kept for app version [n] (what AppCondition reads).
 */
class ValueAdapter(val source: Any?, val n: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = (source as Flow<*>).collect {
        collector.emit(
            when (it) {
                is ReadFailure -> throw it.error
                is DataState -> it.value
                else -> error("Unexpected state $it")
            }
        )
    }
}
