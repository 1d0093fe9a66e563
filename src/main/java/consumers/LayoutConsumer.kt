package consumers

import java.util.function.Consumer
import kotlinx.coroutines.channels.ProducerScope

/** Kind 5: sends each window layout to the producer's channel. */
class LayoutConsumer(private val producer: ProducerScope<Any?>, private val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        producer.trySend(value)
    }
}
