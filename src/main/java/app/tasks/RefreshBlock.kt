package app.tasks

import config.ConfigHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The remote config's refresh (PushSuspendTask id 3): loads again through the installed fetcher and keeps the result as latest. */
class RefreshBlock(private val initializer: Any?, private val kind: Int) : suspend (Any?) -> Unit {
    override suspend fun invoke(p1: Any?) {
        val fetcher = ConfigHolder.INSTANCE.fetcher ?: return
        fetcher.latestRef.set(withContext(Dispatchers.IO) { fetcher.load() })
    }
}
