package store

/** The data a store's migrations work on before its first read. */
class MigrationScope(var data: Any?) {
	suspend fun updateData(transform: suspend (Any?) -> Any?): Any? {
		data = transform(data)
		return data
	}
}
