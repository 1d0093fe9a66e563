package sdk

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeoutOrNull

object Readiness {
	const val TIMEOUT_MS = 5000L

	/** True once the signal completes, false when it has not within [TIMEOUT_MS]. */
	suspend fun awaitInitialized(signal: Deferred<*>): Boolean =
		withTimeoutOrNull(TIMEOUT_MS) { signal.await() } != null
}
