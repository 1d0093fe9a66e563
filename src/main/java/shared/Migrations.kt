package shared

import androidx.datastore.core.DataMigration
import store.MigrationScope

object Migrations {
	/** Each migration that asks for it changes the data in turn; their clean-ups run once the data is stored. */
	@Suppress("UNCHECKED_CAST")
	suspend fun run(migrations: List<*>, scope: MigrationScope) {
		val done = ArrayList<DataMigration<Any?>>()
		scope.updateData { start ->
			var data = start
			for (migration in migrations) {
				migration as DataMigration<Any?>
				if (migration.shouldMigrate(data)) {
					data = migration.migrate(data)
					done.add(migration)
				}
			}
			data
		}
		for (migration in done) {
			migration.cleanUp()
		}
	}
}
