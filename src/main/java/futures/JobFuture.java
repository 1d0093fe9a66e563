package futures;

/** A future over a coroutine job, the worker's result (PushSuspendTask id 1). */
public final class JobFuture {
}
