package device

/** Reads (or first makes) the device id, on the repository's dispatcher. */
class DeviceIdLoadTask(private val repository: DeviceIdRepository) : suspend (Any?) -> Any? {
    override suspend fun invoke(p1: Any?): Any? = repository.load()
}
