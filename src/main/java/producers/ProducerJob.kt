package producers

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

/** A channel flow's producer: its block sends into [queue], which closes (with the failure, if any) when the block ends. */
class ProducerJob(context: CoroutineContext, private val queue: Channel<Any?>) : ProducerScope<Any?>, Channel<Any?> by queue {
    private val job = Job(context[Job])
    override val coroutineContext: CoroutineContext = context + job
    override val channel: SendChannel<Any?> get() = this

    fun <R> start(start: CoroutineStart, receiver: R, block: suspend R.() -> Unit) {
        CoroutineScope(coroutineContext).launch(start = start) { receiver.block() }.invokeOnCompletion {
            queue.close(it)
            job.complete()
        }
    }
}
