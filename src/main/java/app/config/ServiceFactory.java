/*
 * Builds every SDK service on demand. Each shared constant carries an index, and invoke() switches
 * on it to construct one object from the SdkConfig held by ConfigHolder plus other services
 * fetched through holders in ServiceModule, LazyServices and StorageModule. A getValue() call
 * inside a case can build that dependency first, so the order of these calls sets the order in
 * which services come into being. Most cases need ConfigHolder.config to be set and report a
 * failed precondition otherwise. Cases 0, 9, 14, 24, 25 and 27 and the default do not read it
 * here. invoke() keeps no state of its own between calls and constructs new objects each time.
 */
package app.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.datastore.core.DataStore;

import bridge.ClientBridge;

import builders.RequestBuilder;

import cache.ConfigCache;

import calls.CallAdapter;

import channel.Channel;

import client.PushClient;

import connectivity.NetworkMonitor;

import dao.PushDao;

import data.BufferRepository;
import data.ClientIdRepository;
import data.EndpointRepository;
import data.LifecycleRepository;
import data.LogSink;
import data.PreferenceRepository;
import data.SessionRepository;
import data.TokenStoreRepository;
import data.TopicRepository;
import data.UrlRepository;

import database.PushDatabase;

import defaults.RequestDefaults;

import device.DeviceInfoSource;

import diagnostics.AppInfoProvider;
import diagnostics.ConditionalCrashReporter;
import diagnostics.CrashReporter;
import diagnostics.DiagnosticsCollector;
import diagnostics.DiagnosticsSettings;
import diagnostics.ReflectiveCrashReporter;
import diagnostics.StubCrashReporter;

import app.dispatch.Preconditions;

import executor.ExecutorProvider;

import external.ExternalAppsConfig;

import formatting.ErrorFormatter;

import functions.SdkFunction;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

import host.HostManager;

import clientid.ClientIdSource;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.NoSuchElementException;

import logging.DefaultLogger;
import logging.Logger;

import mapping.FunctionAdapter;

import monitor.NetworkStateSource;

import network.ApiConfig;
import network.TokenProvider;

import notifications.NotificationChannels;
import notifications.NotificationChannelsFactory;

import options.ClientOptions;

import persistence.BufferDatabase;

import platform.PlatformSource;

import prefs.PreferenceReader;

import push.PushRepositoryImpl;

import region.RegionProvider;

import registration.RegisterPushTokenUseCase;

import repository.PushRepository;
import repository.SubscriptionCache;

import ru.ok.tracer.lite.TracerLite;
import ru.ok.tracer.lite.crash.report.TracerCrashReportLite;

import scheduling.TaskScheduler;

import sdk.PushTokenManager;
import sdk.SdkConfig;

import storage.BufferStore;
import storage.DualStore;
import storage.HostSource;
import storage.PreferenceStore;

import system.SystemInfo;

import usecase.GetClientIdUseCase;

/**
 * One shared constant per service. The index given at construction picks the branch of invoke() that
 * builds that service, so constants and switch cases must stay paired one to one.
 */
public final class ServiceFactory extends Lambda implements Function0 {
    /**
     * All constants pass arity 0 to Lambda, which matches the no-argument invoke() of Function0.
     * Only the index differs between them, and PUSH_TOKEN_MANAGER is the one wrapped by
     * SdkHolder.pushTokenManager.
     */
    public static final ServiceFactory PUSH_TOKEN_MANAGER = new ServiceFactory(0, 0);
    public static final ServiceFactory TOKEN_PROVIDER = new ServiceFactory(0, 1);
    public static final ServiceFactory JSON_API_CONFIG = new ServiceFactory(0, 2);
    public static final ServiceFactory FORM_TOKEN_PROVIDER = new ServiceFactory(0, 3);
    public static final ServiceFactory PUSH_REPOSITORY = new ServiceFactory(0, 4);
    public static final ServiceFactory LIFECYCLE_REPOSITORY = new ServiceFactory(0, 5);
    public static final ServiceFactory ENDPOINT_REPOSITORY = new ServiceFactory(0, 6);
    public static final ServiceFactory SESSION_REPOSITORY = new ServiceFactory(0, 7);
    public static final ServiceFactory DIAGNOSTICS_COLLECTOR = new ServiceFactory(0, 8);
    public static final ServiceFactory CLIENT_ID_REPOSITORY = new ServiceFactory(0, 9);
    public static final ServiceFactory TOKEN_STORE_REPOSITORY = new ServiceFactory(0, 10);
    public static final ServiceFactory HOST_MANAGER = new ServiceFactory(0, 11);
    public static final ServiceFactory CRASH_REPORTER = new ServiceFactory(0, 12);
    public static final ServiceFactory NOTIFICATION_CHANNELS = new ServiceFactory(0, 13);
    public static final ServiceFactory SUBSCRIPTION_CACHE = new ServiceFactory(0, 14);
    public static final ServiceFactory EXTERNAL_APPS_CONFIG = new ServiceFactory(0, 15);
    public static final ServiceFactory CONFIG_CACHE = new ServiceFactory(0, 16);
    public static final ServiceFactory BUFFER_REPOSITORY = new ServiceFactory(0, 17);
    public static final ServiceFactory DIAGNOSTICS_SETTINGS = new ServiceFactory(0, 18);
    public static final ServiceFactory PREFERENCE_REPOSITORY = new ServiceFactory(0, 19);
    public static final ServiceFactory TASK_SCHEDULER = new ServiceFactory(0, 20);
    public static final ServiceFactory APP_INFO_PROVIDER = new ServiceFactory(0, 21);
    public static final ServiceFactory EXECUTOR_PROVIDER = new ServiceFactory(0, 22);
    public static final ServiceFactory URL_REPOSITORY = new ServiceFactory(0, 23);
    public static final ServiceFactory LOG_SINK = new ServiceFactory(0, 24);
    public static final ServiceFactory REGION_PROVIDER = new ServiceFactory(0, 25);
    public static final ServiceFactory TOPIC_REPOSITORY = new ServiceFactory(0, 26);
    public static final ServiceFactory CHANNEL = new ServiceFactory(0, 27);
    public static final ServiceFactory SECONDARY_CHANNEL = new ServiceFactory(0, 28);
    /**
     * Selects the switch case in invoke(). Indexes 0 to 27 have their own case; anything else,
     * including 28, falls to the default.
     */
    public final int index;

    /**
     * The arity is handed to Lambda only; invoke() reads just the index.
     */
    public ServiceFactory(int arity, int index) {
        super(arity);
        this.index = index;
    }

    /**
     * result starts as null, and the config-guarded cases return it when ConfigHolder.config is
     * null. So if Preconditions.fail returns instead of throwing, the caller receives null rather
     * than a service.
     */
    @Override
    public final Object invoke() {
        Object result = null;
        switch (this.index) {
            // Does not read ConfigHolder.config directly; any init requirement is enforced, if at
            // all, by the holders it resolves below.
            case 0: {
                // The same PushClient instance goes straight to PushTokenManager and also into the
                // ClientBridge. The bridge pairs it with the logger that SdkHolder captured at its
                // class initialisation.
                PushClient pushClient = ServiceModule.createPushClient();
                Logger holderLogger = SdkHolder.sdkLogger;
                ClientBridge clientBridge = new ClientBridge(pushClient, holderLogger);
                // The client-id repository and then the buffer repository are pulled here, before
                // the host, executor, region and endpoint holders. Any services those getValue()
                // calls build are therefore built in that order.
                ClientIdRepository clientIdRepository = (ClientIdRepository) ServiceModule.clientIdLazy.getValue();
                GetClientIdUseCase getClientIdUseCase = new GetClientIdUseCase(clientIdRepository);
                // The three wrappers are chained: the mapper function goes into the
                // FunctionAdapter, which goes into the CallAdapter given to the use case.
                SdkFunction mapperFunction = new SdkFunction(1, null, 6);
                FunctionAdapter functionAdapter = new FunctionAdapter(mapperFunction, 21);
                CallAdapter callAdapter = new CallAdapter(functionAdapter, 27);
                BufferRepository bufferRepository = (BufferRepository) ServiceModule.bufferLazy.getValue();
                RequestDefaults requestDefaults = new RequestDefaults(3);
                RequestBuilder requestBuilder = new RequestBuilder(requestDefaults);
                Logger useCaseLogger = LoggerHolder.LOGGER;
                // The use case is built empty and its four fields are assigned afterwards. Its
                // logger comes from LoggerHolder, not SdkHolder, and is tagged with the use case
                // name.
                RegisterPushTokenUseCase registerUseCase = new RegisterPushTokenUseCase();
                registerUseCase.callAdapter = callAdapter;
                registerUseCase.requestBuilder = requestBuilder;
                registerUseCase.bufferRepository = bufferRepository;
                registerUseCase.logger = useCaseLogger.withTag("RegisterPushTokenUseCase");
                HostManager hostManager = (HostManager) ServiceModule.hostLazy.getValue();
                ExecutorProvider executorProvider = (ExecutorProvider) ServiceModule.executorProviderLazy.getValue();
                // This is a second PushClient, built from the host manager and executor provider,
                // and passed as a separate argument from the one created above.
                PushClient hostClient = new PushClient(hostManager, executorProvider);
                PushRepository pushRepository = ServiceModule.getPushRepository();
                RegionProvider regionProvider = (RegionProvider) ServiceModule.regionLazy.getValue();
                EndpointRepository endpointRepository = (EndpointRepository) ServiceModule.endpointLazy.getValue();
                SdkFunction tokenFunction = new SdkFunction(1, null, 2);
                // The constructor receives its nine arguments positionally: the token function,
                // the raw client, the bridge, the two use cases, the host-backed client and the
                // three repositories.
                return new PushTokenManager(tokenFunction, pushClient, clientBridge, getClientIdUseCase, registerUseCase,
                        hostClient, pushRepository, regionProvider, endpointRepository);
            }
            // Builds the JSON token provider. Its ApiConfig comes from LazyServices and is
            // resolved before this case checks config. The logger falls back to a default when
            // config is null, even though that path then reaches the precondition failure.
            case 1: {
                ApiConfig apiConfig = (ApiConfig) LazyServices.jsonApiConfig.getValue();
                SdkConfig loggerConfig = ConfigHolder.config;
                Logger logger = loggerConfig != null ? loggerConfig.logger : new DefaultLogger("VkpnsClientSdk", 0);
                // ConfigHolder.config is public and volatile, so it is read and null-checked again
                // rather than reusing the earlier read. The same pattern repeats in the cases
                // below.
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    Context applicationContext = sdkConfig.application.getApplicationContext();
                    CrashReporter crashReporter = (CrashReporter) ServiceModule.crashReporterLazy.getValue();
                    result = new TokenProvider(apiConfig, applicationContext, crashReporter, logger, 219);
                } else {
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                }
                return result;
            }
            // Builds the JSON ApiConfig from the fixed SDK string, the host app's package name
            // read from the application context, and the JSON content type with UTF-8 charset.
            case 2: {
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    Context applicationContext = sdkConfig.application.getApplicationContext();
                    String packageName = applicationContext.getPackageName();
                    result = new ApiConfig("client_sdk/7.4.1", packageName, "application/json; charset=utf-8");
                } else {
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                }
                return result;
            }
            // Builds the form-encoded token provider. Unlike case 1, it makes its own ApiConfig
            // with the URL-encoded form content type instead of taking the JSON one from
            // LazyServices, and it passes a different last integer argument.
            case 3: {
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    Context applicationContext = sdkConfig.application.getApplicationContext();
                    String packageName = applicationContext.getPackageName();
                    ApiConfig apiConfig = new ApiConfig("client_sdk/7.4.1", packageName,
                            "application/x-www-form-urlencoded; charset=utf-8");
                    SdkConfig loggerConfig = ConfigHolder.config;
                    Logger logger = loggerConfig != null ? loggerConfig.logger : new DefaultLogger("VkpnsClientSdk", 0);
                    SdkConfig providerConfig = ConfigHolder.config;
                    if (providerConfig != null) {
                        Context providerContext = providerConfig.application.getApplicationContext();
                        CrashReporter crashReporter = (CrashReporter) ServiceModule.crashReporterLazy.getValue();
                        return new TokenProvider(apiConfig, providerContext, crashReporter, logger, 91);
                    }
                }
                // Reached only when the outer or the inner config read is null, because the
                // success path returns inside both checks.
                Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                return result;
            }
            // Builds the push repository from the DAO of the PushDatabase instance for the
            // application context. The session, cache and region holders are resolved, in that
            // order, only after config is confirmed.
            case 4: {
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    Context applicationContext = sdkConfig.application.getApplicationContext();
                    // Only the dao of the database instance is kept; the database object itself is
                    // not passed on.
                    PushDao pushDao = PushDatabase.Companion.getInstance(applicationContext).dao;
                    SessionRepository sessionRepository = (SessionRepository) ServiceModule.sessionLazy.getValue();
                    ConfigCache configCache = (ConfigCache) ServiceModule.cacheLazy.getValue();
                    RegionProvider regionProvider = (RegionProvider) ServiceModule.regionLazy.getValue();
                    result = new PushRepositoryImpl(pushDao, sessionRepository, regionProvider, configCache);
                } else {
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                }
                return result;
            }
            // Wraps the Application object itself, not its application context, in the
            // PlatformSource handed to the lifecycle repository.
            case 5: {
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    Application application = sdkConfig.application;
                    PlatformSource applicationSource = new PlatformSource(application, 10);
                    result = new LifecycleRepository(applicationSource);
                } else {
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                }
                return result;
            }
            // Builds the endpoint repository, the most nested case: config is read and
            // null-checked five times. A null read ends at one of the fail calls below before any
            // later dependency is created. The parts are made in this order: package info, a
            // client-id source, a primary and a secondary DataStore, the token service, a client
            // built from options, and a network state source.
            case 6: {
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    Context applicationContext = sdkConfig.application.getApplicationContext();
                    PackageManager packageManager = applicationContext.getPackageManager();
                    PlatformSource packageSource = new PlatformSource(packageManager, 11);
                    ClientIdSource clientIdSource = new ClientIdSource(27);
                    SdkConfig primaryStoreConfig = ConfigHolder.config;
                    if (primaryStoreConfig != null) {
                        Context primaryStoreContext = primaryStoreConfig.application.getApplicationContext();
                        // StorageModule.properties supplies the KProperty each delegated store is
                        // read with. Entries 6 and 7 are paired by position with the primary and
                        // secondary endpoint stores, so these indexes must track that array.
                        KProperty[] properties = StorageModule.properties;
                        DataStore primaryStore = StorageModule.endpointPrimaryStore.getValue(primaryStoreContext, properties[6]);
                        SdkConfig secondaryStoreConfig = ConfigHolder.config;
                        if (secondaryStoreConfig != null) {
                            Context secondaryStoreContext = secondaryStoreConfig.application.getApplicationContext();
                            DataStore secondaryStore = StorageModule.endpointSecondaryStore.getValue(secondaryStoreContext, properties[7]);
                            DualStore endpointStores = new DualStore(primaryStore, secondaryStore);
                            // The token service is resolved here, after both stores exist and
                            // before options are read.
                            TokenProvider tokenProvider = (TokenProvider) LazyServices.tokenService.getValue();
                            SdkConfig optionsConfig = ConfigHolder.config;
                            if (optionsConfig != null) {
                                ClientOptions configuredOptions = optionsConfig.options;
                                // When config.options is null a default ClientOptions is built, so
                                // the client is never handed null options.
                                ClientOptions options = configuredOptions == null ? new ClientOptions(22) : configuredOptions;
                                PushClient pushClient = new PushClient(tokenProvider, options);
                                SdkConfig monitorConfig = ConfigHolder.config;
                                if (monitorConfig != null) {
                                    Context monitorContext = monitorConfig.application.getApplicationContext();
                                    NetworkMonitor networkMonitor = new NetworkMonitor(monitorContext);
                                    NetworkStateSource stateSource = new NetworkStateSource(networkMonitor, 23);
                                    SdkFunction endpointFunction = new SdkFunction(1, null, 3);
                                    PushRepository pushRepository = ServiceModule.getPushRepository();
                                    return new EndpointRepository(packageSource, clientIdSource, endpointStores, pushClient,
                                            stateSource, endpointFunction, pushRepository);
                                }
                                Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                                return result;
                            }
                            Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                            return result;
                        }
                    }
                    // Reached when the primary-store or the secondary-store config read is null;
                    // the outer else covers a null first read.
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                } else {
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                }
                return result;
            }
            // Builds the session repository from the configured host, a client-id source from
            // ServiceModule, a preference reader on the application context, and the channel and
            // cache holders. Those holders are resolved only after both config reads succeed.
            case 7: {
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    String host = sdkConfig.host;
                    HostSource hostSource = new HostSource(host, 0);
                    ClientIdSource clientIdSource = ServiceModule.createClientIdSource();
                    SdkConfig readerConfig = ConfigHolder.config;
                    if (readerConfig != null) {
                        Context applicationContext = readerConfig.application.getApplicationContext();
                        PreferenceReader preferenceReader = new PreferenceReader(applicationContext, false);
                        NotificationChannels notificationChannels = (NotificationChannels) ServiceModule.channelLazy.getValue();
                        ConfigCache configCache = (ConfigCache) ServiceModule.cacheLazy.getValue();
                        result = new SessionRepository(hostSource, clientIdSource, preferenceReader, notificationChannels, configCache);
                    } else {
                        Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                    }
                } else {
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                }
                return result;
            }
            // Device information for diagnostics is read through a DeviceInfoSource bound to the
            // application context.
            case 8: {
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    Context applicationContext = sdkConfig.application.getApplicationContext();
                    DeviceInfoSource deviceInfoSource = new DeviceInfoSource(applicationContext, 0);
                    result = new DiagnosticsCollector(deviceInfoSource);
                } else {
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                }
                return result;
            }
            // No config check happens in this case; the client-id source comes straight from
            // ServiceModule.createClientIdSource.
            case 9: {
                ClientIdSource clientIdSource = ServiceModule.createClientIdSource();
                return new ClientIdRepository(clientIdSource);
            }
            // Opens the token DataStore through StorageModule's delegate with properties[0] and
            // wraps it in a PlatformSource for the token store repository.
            case 10: {
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    Context applicationContext = sdkConfig.application.getApplicationContext();
                    DataStore tokenStore = StorageModule.tokenStore.getValue(applicationContext, StorageModule.properties[0]);
                    PlatformSource storeSource = new PlatformSource(tokenStore);
                    result = new TokenStoreRepository(storeSource);
                } else {
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                }
                return result;
            }
            // The host manager combines a ClientBridge bound to the application context with the
            // executor provider, which is resolved only after config is confirmed.
            case 11: {
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    Context applicationContext = sdkConfig.application.getApplicationContext();
                    ClientBridge clientBridge = new ClientBridge(applicationContext, 11);
                    ExecutorProvider executorProvider = (ExecutorProvider) ServiceModule.executorProviderLazy.getValue();
                    result = new HostManager(clientBridge, executorProvider);
                } else {
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                }
                return result;
            }
            // Picks the crash reporter. The error formatter is made before the config check. With
            // config present, the choice depends on whether the tracer classes and a suitable
            // report method can be reached reflectively.
            case 12: {
                ErrorFormatter errorFormatter = new ErrorFormatter(10);
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    Context applicationContext = sdkConfig.application.getApplicationContext();
                    Logger logger = ServiceModule.LOGGER;
                    DiagnosticsSettings diagnosticsSettings = (DiagnosticsSettings) ServiceModule.diagnosticsSettingsLazy.getValue();
                    // The tracer library is optional: look it up reflectively and fall back to a stub reporter
                    try {
                        // Uses the first element of the array returned by getConstructors and
                        // calls it with the context and a fixed package string. ArraysKt.first
                        // throws NoSuchElementException on an empty array, and the catch below
                        // turns that into the stub.
                        Constructor[] constructors = TracerLite.class.getConstructors();
                        Object tracer = ArraysKt.first(constructors)
                                .newInstance(applicationContext, "ru.rustore.sdk.pushclient");
                        Constructor[] reportConstructors = TracerCrashReportLite.class.getConstructors();
                        Object crashReport = ArraysKt.first(reportConstructors).newInstance(tracer);
                        Method[] methods = TracerCrashReportLite.class.getMethods();
                        // Scans the public methods for the first one named report that takes
                        // exactly two parameters. That method and the crash report object are
                        // bound into a ReflectiveCrashReporter, which is then wrapped together
                        // with the diagnostics settings.
                        for (Method method : methods) {
                            if (Intrinsics.areEqual(method.getName(), "report") && method.getParameterTypes().length == 2) {
                                logger.info("Using real crash reporter");
                                ReflectiveCrashReporter reflectiveReporter = new ReflectiveCrashReporter(errorFormatter, method, crashReport);
                                return new ConditionalCrashReporter(reflectiveReporter, diagnosticsSettings);
                            }
                        }
                        // With no matching report method this throws, landing in the same catch as
                        // a failed class lookup or constructor call.
                        throw new NoSuchElementException("Array contains no element matching the predicate.");
                    } catch (Throwable e) {
                        logger.info("Using stub crash reporter");
                        result = new StubCrashReporter(0);
                    }
                } else {
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                }
                return result;
            }
            // Delegates to the NotificationChannelsFactory singleton, passing the application
            // context and ServiceModule's logger.
            case 13: {
                NotificationChannelsFactory channelsFactory = NotificationChannelsFactory.INSTANCE;
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    Context applicationContext = sdkConfig.application.getApplicationContext();
                    result = channelsFactory.create(applicationContext, ServiceModule.LOGGER);
                } else {
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                }
                return result;
            }
            // Needs neither config nor other services, so it can be built before init.
            case 14:
                return new SubscriptionCache();
            // The config cache is resolved before config is checked, so it is requested even on
            // the path that then fails. The RegisterPushTokenUseCase here is built from the
            // context and a fixed name string, then combined with the cache into
            // ExternalAppsConfig.
            case 15: {
                ConfigCache configCache = (ConfigCache) ServiceModule.cacheLazy.getValue();
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    Context applicationContext = sdkConfig.application.getApplicationContext();
                    RegisterPushTokenUseCase externalAppsStore = new RegisterPushTokenUseCase(applicationContext, "vkpns_client_external_apps_config");
                    result = new ExternalAppsConfig(configCache, externalAppsStore);
                } else {
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                }
                return result;
            }
            // Builds the config cache from four holders resolved in this order: crash reporter,
            // form token provider, diagnostics settings, notification channels. Each getValue()
            // may build that service first.
            case 16: {
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    Context applicationContext = sdkConfig.application.getApplicationContext();
                    CrashReporter crashReporter = (CrashReporter) ServiceModule.crashReporterLazy.getValue();
                    TokenProvider tokenProvider = (TokenProvider) LazyServices.formTokenProvider.getValue();
                    DiagnosticsSettings diagnosticsSettings = (DiagnosticsSettings) ServiceModule.diagnosticsSettingsLazy.getValue();
                    NotificationChannels notificationChannels = (NotificationChannels) ServiceModule.channelLazy.getValue();
                    result = new ConfigCache(applicationContext, tokenProvider, crashReporter, diagnosticsSettings, notificationChannels);
                } else {
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                }
                return result;
            }
            // Uses getConfig instead of reading the field. The first call serves only as the init
            // check and its result is dropped; each later call reads the field again. The buffer
            // database is keyed by the application context and config.appId, and the two
            // SdkFunction instances are passed to BufferStore as readFunction and writeFunction.
            case 17: {
                ConfigHolder.getConfig();
                Context applicationContext = ConfigHolder.getConfig().application.getApplicationContext();
                String appId = ConfigHolder.getConfig().appId;
                BufferDatabase bufferDatabase = new BufferDatabase(applicationContext, appId);
                SdkFunction readFunction = new SdkFunction(1, null, 4);
                SdkFunction writeFunction = new SdkFunction(1, null, 5);
                BufferStore bufferStore = new BufferStore(bufferDatabase, readFunction, writeFunction);
                return new BufferRepository(bufferStore);
            }
            // Diagnostics settings need only the application context.
            case 18: {
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    Context applicationContext = sdkConfig.application.getApplicationContext();
                    result = new DiagnosticsSettings(applicationContext);
                } else {
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                }
                return result;
            }
            // Opens the preference DataStore through StorageModule's delegate with properties[1],
            // wraps it in a PreferenceStore, and then wraps that in the repository.
            case 19: {
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    Context applicationContext = sdkConfig.application.getApplicationContext();
                    DataStore preferenceStore = StorageModule.preferenceStore.getValue(applicationContext, StorageModule.properties[1]);
                    PreferenceStore store = new PreferenceStore(preferenceStore);
                    result = new PreferenceRepository(store);
                } else {
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                }
                return result;
            }
            // The task scheduler is bound to the application context once config is confirmed.
            case 20: {
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    Context applicationContext = sdkConfig.application.getApplicationContext();
                    result = new TaskScheduler(applicationContext);
                } else {
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                }
                return result;
            }
            // App information combines a package-manager source with a SystemInfo; config is read
            // and checked twice, once for each of them.
            case 21: {
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    Context applicationContext = sdkConfig.application.getApplicationContext();
                    PackageManager packageManager = applicationContext.getPackageManager();
                    PlatformSource packageSource = new PlatformSource(packageManager, 11);
                    SdkConfig systemConfig = ConfigHolder.config;
                    if (systemConfig != null) {
                        Context systemContext = systemConfig.application.getApplicationContext();
                        SystemInfo systemInfo = new SystemInfo(systemContext, 2, false);
                        result = new AppInfoProvider(packageSource, systemInfo);
                    } else {
                        Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                    }
                } else {
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                }
                return result;
            }
            // Builds the executor provider from two DataStores taken with properties[3] and
            // properties[4]. As in case 3, both nested checks share the single fail call that
            // follows them.
            case 22: {
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    Context applicationContext = sdkConfig.application.getApplicationContext();
                    KProperty[] properties = StorageModule.properties;
                    DataStore primaryStore = StorageModule.executorPrimaryStore.getValue(applicationContext, properties[3]);
                    SdkConfig secondaryConfig = ConfigHolder.config;
                    if (secondaryConfig != null) {
                        Context secondaryContext = secondaryConfig.application.getApplicationContext();
                        DataStore secondaryStore = StorageModule.executorSecondaryStore.getValue(secondaryContext, properties[4]);
                        return new ExecutorProvider(primaryStore, secondaryStore);
                    }
                }
                Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                return result;
            }
            // Builds the URL repository from a new HostSource on the configured host, separate
            // from the one case 7 creates for the session repository.
            case 23: {
                SdkConfig sdkConfig = ConfigHolder.config;
                if (sdkConfig != null) {
                    String host = sdkConfig.host;
                    HostSource hostSource = new HostSource(host, 0);
                    result = new UrlRepository(hostSource);
                } else {
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                }
                return result;
            }
            // Registers the new sink with ServiceModule's logger before returning it, so every
            // invocation of this case adds one more sink to that logger.
            case 24: {
                Logger logger = ServiceModule.LOGGER;
                LogSink logSink = new LogSink();
                logger.addSink(logSink);
                return logSink;
            }
            // The region provider takes no arguments and needs no config.
            case 25:
                return new RegionProvider();
            // The token service is resolved before config is checked. With config present, the
            // topic repository is returned as built by its no-argument constructor.
            case 26: {
                TokenProvider tokenProvider = (TokenProvider) LazyServices.tokenService.getValue();
                if (ConfigHolder.config != null) {
                    ExecutorProvider executorProvider = (ExecutorProvider) ServiceModule.executorProviderLazy.getValue();
                    Logger logger = ServiceModule.LOGGER;
                    TopicRepository topicRepository = new TopicRepository();
                    logger.withTag("TopicRepo");
                    result = topicRepository;
                } else {
                    Preconditions.fail("ConfigModule.init() must be called before accessing its members");
                }
                return result;
            }
            // Builds a Channel over the value of ServiceModule.bufferLazy, with no config check
            // here; each invocation creates a new Channel.
            case 27: {
                BufferRepository bufferRepository = (BufferRepository) ServiceModule.bufferLazy.getValue();
                return new Channel(bufferRepository);
            }
            // Serves SECONDARY_CHANNEL and is constructed exactly like case 27, so the two
            // constants yield separate Channel objects built the same way.
            default: {
                BufferRepository bufferRepository = (BufferRepository) ServiceModule.bufferLazy.getValue();
                return new Channel(bufferRepository);
            }
        }
    }
}
