package receiver

/** A broadcast receiver's work that goes on after onReceive returns; the broadcast is held until it ends. */
class ReceiverWork(private val work: suspend () -> Unit) : suspend () -> Any? {
	override suspend fun invoke(): Any? = work()
}
