package app.config;

import ke.d_2;

import mh.b_2;

/** The SDK's preference stores, one file each; properties holds the property each store is delegated to. */
public final class StorageModule {
    public static final StorageModule INSTANCE = new StorageModule();
    // Slots 2 and 5 belong to stores that nothing here reads.
    public static final b_2[] properties = {new b_2("tokenStore"), new b_2("preferenceStore"), null,
            new b_2("executorPrimaryStore"), new b_2("executorSecondaryStore"), null,
            new b_2("endpointPrimaryStore"), new b_2("endpointSecondaryStore")};
    public static final d_2 tokenStore = new d_2("vkpns_client_token");
    public static final d_2 preferenceStore = new d_2("vkpns_client_preferences");
    public static final d_2 executorPrimaryStore = new d_2("vkpns_client_executor");
    public static final d_2 executorSecondaryStore = new d_2("vkpns_client_executor_secondary");
    public static final d_2 endpointPrimaryStore = new d_2("vkpns_client_endpoint");
    public static final d_2 endpointSecondaryStore = new d_2("vkpns_client_endpoint_secondary");
}
