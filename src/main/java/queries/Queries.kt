package queries

import kotlinx.coroutines.delay
import promises.Completer

/** Waits for a query's completer: its value, or its error thrown. */
suspend fun awaitQuery(query: Any?): Any? {
    val completer = query as Completer
    while (!completer.done) {
        delay(1)
    }
    completer.error?.let { throw it }
    return completer.value
}
