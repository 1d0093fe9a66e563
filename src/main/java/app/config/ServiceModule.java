/*
 * Exposes the SDK's services as Lazy holders over ServiceFactory entries, and builds a client ID
 * source and a push client from them. Each accessor first checks that ConfigHolder.config is set.
 * If it is not, the accessor calls Preconditions.fail and returns null if that call returns.
 * createPushClient combines three things: the token provider from LazyServices, the config ID and
 * network settings from the config, and the executor from this module.
 */
package app.config;

import app.dispatch.Preconditions;
import camera.pipeline.NetworkConfig;
import client.PushClient;
import push.PushRepositoryImpl;
import logging.DefaultLogger;
import logging.Logger;
import repository.PushRepository;
import lazy.Lazy;
import network.TokenProvider;
import executor.ExecutorProvider;
import client.ServiceClient;
import sdk.SdkConfig;
import clientid.ClientIdSource;

public abstract class ServiceModule {
    /**
     * Set once at class initialisation. If ConfigHolder.config is null at that moment, this stays
     * the default logger even after the config is set later.
     */
    public static final Logger LOGGER;
    public static final Lazy urlRepositoryLazy;
    public static final Lazy executorProviderLazy;
    public static final Lazy topicRepositoryLazy;
    public static final Lazy endpointLazy;
    public static final Lazy diagnosticsCollectorLazy;
    public static final Lazy hostLazy;
    public static final Lazy preferenceRepositoryLazy;
    public static final Lazy appInfoProviderLazy;
    public static final Lazy clientIdLazy;
    public static final Lazy tokenStoreRepositoryLazy;
    public static final Lazy logSinkLazy;
    public static final Lazy subscriptionCacheLazy;
    public static final Lazy channelLazy;
    public static final Lazy sessionLazy;
    public static final Lazy regionLazy;
    public static final Lazy repositoryLazy;
    public static final Lazy storeLazy;
    public static final Lazy bufferLazy;
    public static final Lazy diagnosticsSettingsLazy;
    public static final Lazy cacheLazy;
    public static final Lazy crashReporterLazy;
    public static final Lazy externalAppsConfigLazy;

    static {
        // The holders only wrap factories here; the services themselves are obtained later,
        // through getValue in the accessors below.
        SdkConfig config = ConfigHolder.config;
        LOGGER = config != null ? config.logger : new DefaultLogger("VkpnsClientSdk", 0);
        urlRepositoryLazy = new Lazy(ServiceFactory.URL_REPOSITORY);
        executorProviderLazy = new Lazy(ServiceFactory.EXECUTOR_PROVIDER);
        topicRepositoryLazy = new Lazy(ServiceFactory.TOPIC_REPOSITORY);
        endpointLazy = new Lazy(ServiceFactory.ENDPOINT_REPOSITORY);
        diagnosticsCollectorLazy = new Lazy(ServiceFactory.DIAGNOSTICS_COLLECTOR);
        hostLazy = new Lazy(ServiceFactory.HOST_MANAGER);
        preferenceRepositoryLazy = new Lazy(ServiceFactory.PREFERENCE_REPOSITORY);
        appInfoProviderLazy = new Lazy(ServiceFactory.APP_INFO_PROVIDER);
        clientIdLazy = new Lazy(ServiceFactory.CLIENT_ID_REPOSITORY);
        tokenStoreRepositoryLazy = new Lazy(ServiceFactory.TOKEN_STORE_REPOSITORY);
        logSinkLazy = new Lazy(ServiceFactory.LOG_SINK);
        subscriptionCacheLazy = new Lazy(ServiceFactory.SUBSCRIPTION_CACHE);
        channelLazy = new Lazy(ServiceFactory.NOTIFICATION_CHANNELS);
        sessionLazy = new Lazy(ServiceFactory.SESSION_REPOSITORY);
        regionLazy = new Lazy(ServiceFactory.REGION_PROVIDER);
        repositoryLazy = new Lazy(ServiceFactory.PUSH_REPOSITORY);
        new Lazy(ServiceFactory.TASK_SCHEDULER);
        storeLazy = new Lazy(ServiceFactory.LIFECYCLE_REPOSITORY);
        bufferLazy = new Lazy(ServiceFactory.BUFFER_REPOSITORY);
        diagnosticsSettingsLazy = new Lazy(ServiceFactory.DIAGNOSTICS_SETTINGS);
        cacheLazy = new Lazy(ServiceFactory.CONFIG_CACHE);
        crashReporterLazy = new Lazy(ServiceFactory.CRASH_REPORTER);
        externalAppsConfigLazy = new Lazy(ServiceFactory.EXTERNAL_APPS_CONFIG);
    }

    /**
     * Returns a new ClientIdSource on each call, or null after Preconditions.fail when the config
     * has not been initialised.
     */
    public static final ClientIdSource createClientIdSource() {
        if (ConfigHolder.config != null) {
            SdkConfig config = ConfigHolder.config;
            // The logger is resolved the same way as LOGGER, but from the config at call time
            // rather than at class load.
            Logger logger = config != null ? config.logger : new DefaultLogger("VkpnsClientSdk", 0);
            ClientIdSource clientIdSource = new ClientIdSource(28);
            logger.withTag("ClientIdDataSource");
            return clientIdSource;
        }
        Preconditions.fail("ConfigModule.init() must be called before accessing its members");
        return null;
    }

    /**
     * The cast assumes the PUSH_REPOSITORY factory yields a PushRepositoryImpl. Any other type throws
     * ClassCastException.
     */
    public static PushRepository getPushRepository() {
        if (ConfigHolder.config != null) {
            return (PushRepositoryImpl) repositoryLazy.getValue();
        }
        Preconditions.fail("ConfigModule.init() must be called before accessing its members");
        return null;
    }

    /**
     * Builds a new PushClient on each call. It goes to Preconditions.fail and returns null if the
     * config is missing at any of the three points where it is read.
     */
    public static PushClient createPushClient() {
        if (ConfigHolder.config != null) {
            // The token provider is fetched before the inner config checks, so it is obtained from
            // LazyServices even on a path that then ends in fail.
            TokenProvider tokenProvider = (TokenProvider) LazyServices.tokenService.getValue();
            SdkConfig config = ConfigHolder.config;
            if (config != null) {
                // configId and networkConfig come from separate reads of ConfigHolder.config, and
                // each read is null-checked on its own.
                String configId = config.configId;
                SdkConfig rereadConfig = ConfigHolder.config;
                if (rereadConfig != null) {
                    NetworkConfig networkConfig = rereadConfig.networkConfig;
                    // A null networkConfig falls back to a fresh NetworkConfig, so ServiceClient
                    // never receives null network settings on this path.
                    NetworkConfig resolvedNetwork = networkConfig == null ? new NetworkConfig(22) : networkConfig;
                    ServiceClient serviceClient = new ServiceClient(tokenProvider, configId, resolvedNetwork);
                    // The executor comes from executorProviderLazy, in this module. The token provider comes
                    // from LazyServices.tokenService.
                    ExecutorProvider executorProvider = (ExecutorProvider) executorProviderLazy.getValue();
                    // ServiceClient carries the token provider, config ID and network settings,
                    // and PushClient pairs it with the executor.
                    return new PushClient(serviceClient, executorProvider);
                }
                Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                return null;
            }
            Preconditions.fail("ConfigModule.init() must be called before accessing its members");
            return null;
        }
        // Reached when the config is unset on entry; the two inner fail branches cover the config
        // becoming null between reads.
        Preconditions.fail("ConfigModule.init() must be called before accessing its members");
        return null;
    }
}
