package app.config

import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate
import kotlin.reflect.KProperty

/** The SDK's preference stores, one file each; properties holds the property each store is delegated to. */
object StorageModule {
    @JvmField val tokenStore = PreferenceDataStoreSingletonDelegate("vkpns_client_token")
    @JvmField val preferenceStore = PreferenceDataStoreSingletonDelegate("vkpns_client_preferences")
    @JvmField val executorPrimaryStore = PreferenceDataStoreSingletonDelegate("vkpns_client_executor")
    @JvmField val executorSecondaryStore = PreferenceDataStoreSingletonDelegate("vkpns_client_executor_secondary")
    @JvmField val endpointPrimaryStore = PreferenceDataStoreSingletonDelegate("vkpns_client_endpoint")
    @JvmField val endpointSecondaryStore = PreferenceDataStoreSingletonDelegate("vkpns_client_endpoint_secondary")

    // Slots 2 and 5 belong to stores that nothing here reads.
    @JvmField val properties: Array<KProperty<*>?> = arrayOf(::tokenStore, ::preferenceStore, null,
            ::executorPrimaryStore, ::executorSecondaryStore, null,
            ::endpointPrimaryStore, ::endpointSecondaryStore)
}
