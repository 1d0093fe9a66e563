package channelflow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** A channel flow: its block produces into the channel of a producer run in [context] with [capacity]. */
class ChannelSource(
	private val block: suspend ProducerScope<Any?>.() -> Unit,
	val context: CoroutineContext,
	val capacity: Int,
	val onBufferOverflow: BufferOverflow,
) {
	@Suppress("UNCHECKED_CAST")
	suspend fun collectTo(scope: ProducerScope<*>) = block(scope as ProducerScope<Any?>)
}

/** A flow over [upstream] whose collection goes straight into the collector. */
class FlowOperator(private val upstream: Flow<Any?>) : Flow<Any?> {
	override suspend fun collect(collector: FlowCollector<Any?>) = collectInto(collector)

	@Suppress("UNCHECKED_CAST")
	suspend fun collectInto(collector: FlowCollector<*>) = upstream.collect(collector as FlowCollector<Any?>)
}
