/*
 * Holds a config cache and a token registration use case; the field named store is that use case.
 */
package external;

import cache.ConfigCache;

import registration.RegisterPushTokenUseCase;

public final class ExternalAppsConfig {
    public final ConfigCache configCache;
    public final RegisterPushTokenUseCase store;

    public ExternalAppsConfig(ConfigCache configCache, RegisterPushTokenUseCase store) {
        this.configCache = configCache;
        this.store = store;
    }
}
