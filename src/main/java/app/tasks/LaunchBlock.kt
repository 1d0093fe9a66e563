package app.tasks

/** BackgroundTask's branch [BackgroundTask.kind] as a coroutine body for launch, async or start; its result is dropped. */
class LaunchBlock private constructor(private val task: BackgroundTask) : suspend (Any?) -> Unit {
    constructor(first: Any?, second: Any?, kind: Int) : this(BackgroundTask(first, second, kind))

    constructor(second: Any?, kind: Int) : this(BackgroundTask(second, kind))

    constructor(first: Any?, kind: Int, firstOnly: Boolean) : this(BackgroundTask(first, kind, firstOnly))

    override suspend fun invoke(p1: Any?) {
        task(p1)
    }
}
