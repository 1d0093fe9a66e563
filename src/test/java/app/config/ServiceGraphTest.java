/*
 * Checks the service graph the app builds on start: the config installed by the application class,
 * the class each ServiceFactory index creates, that config-reading services fail before init,
 * which module accessors share or rebuild instances, and how the crash reporter is chosen.
 */
package app.config;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import client.PushClient;
import client.ServiceClient;
import com.gardevo.app.GardevoApplication;
import data.LogSink;
import diagnostics.ConditionalCrashReporter;
import diagnostics.ReflectiveCrashReporter;
import diagnostics.StubCrashReporter;
import logging.DefaultLogger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ru.ok.tracer.lite.crash.report.TracerCrashReportLite;
import sdk.PushTokenManager;
import sdk.SdkConfig;

@RunWith(RobolectricTestRunner.class)
public class ServiceGraphTest {
    /**
     * The text each config-reading service throws while ConfigHolder.config is null, compared
     * exactly.
     */
    private static final String INIT = "ConfigModule.init() must be called before accessing its members";

    /**
     * Robolectric creates the manifest's application, whose start must already have installed a
     * config pointing back at it.
     */
    @Test
    public void appStartInstallsTheConfig() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GardevoApplication);
        assertSame(app, ConfigHolder.getConfig().application);
        assertEquals("YOUR_PUSH_PROJECT_ID", ConfigHolder.getConfig().appId);
    }

    @Test
    public void everyIndexBuildsItsServiceFromTheSharedHolders() {
        // Expected class name for indices 0 to 28; 1 and 3 both build TokenProvider, and 27 and 28
        // both build Channel.
        String[] types = {"sdk.PushTokenManager", "network.TokenProvider", "network.ApiConfig", "network.TokenProvider",
                "push.PushRepositoryImpl", "data.LifecycleRepository", "data.EndpointRepository", "data.SessionRepository",
                "diagnostics.DiagnosticsCollector", "data.ClientIdRepository", "data.TokenStoreRepository",
                "host.HostManager", "diagnostics.ConditionalCrashReporter", "notifications.NotificationChannels",
                "repository.SubscriptionCache", "external.ExternalAppsConfig", "cache.ConfigCache", "data.BufferRepository",
                "diagnostics.DiagnosticsSettings", "data.PreferenceRepository", "scheduling.TaskScheduler",
                "diagnostics.AppInfoProvider", "executor.ExecutorProvider", "data.UrlRepository", "data.LogSink",
                "region.RegionProvider", "data.TopicRepository", "channel.Channel", "channel.Channel"};
        for (int i = 0; i < types.length; i++) {
            // Every call here passes 0 first, so only the index selects the service; the message
            // names the index that failed.
            assertEquals("index " + i, types[i], new ServiceFactory(0, i).invoke().getClass().getName());
        }
        // The manager from SdkHolder shares its push client with its bridge and uses the module's
        // own repository and region provider, all checked by identity.
        PushTokenManager manager = (PushTokenManager) SdkHolder.pushTokenManager.getValue();
        assertSame(manager.pushClient, manager.clientBridge.source);
        assertSame(ServiceModule.getPushRepository(), manager.pushRepository);
        assertSame(ServiceModule.regionLazy.getValue(), manager.regionProvider);
    }

    @Test
    public void servicesThatReadTheConfigFailBeforeInit() {
        // With the config cleared, the factories and module accessors that read it throw
        // IllegalStateException.
        ConfigHolder.config = null;
        for (int i = 0; i < 27; i++) {
            // Indices 14, 24 and 25 need no config; the loop stops before 27, leaving out both
            // Channel indices.
            if (i == 14 || i == 24 || i == 25) {
                assertNotNull(new ServiceFactory(0, i).invoke());
                continue;
            }
            int index = i;
            IllegalStateException e = assertThrows(IllegalStateException.class, () -> new ServiceFactory(0, index).invoke());
            assertEquals(INIT, e.getMessage());
        }
        assertThrows(IllegalStateException.class, ConfigHolder::getConfig);
        assertThrows(IllegalStateException.class, ServiceModule::createClientIdSource);
        assertThrows(IllegalStateException.class, ServiceModule::createPushClient);
        assertThrows(IllegalStateException.class, ChannelModule::getChannel);
    }

    @Test
    public void moduleAccessors() {
        // createClientIdSource builds a new object per call, while the push repository and the
        // channel are single shared instances.
        assertNotSame(ServiceModule.createClientIdSource(), ServiceModule.createClientIdSource());
        assertSame(ServiceModule.getPushRepository(), ServiceModule.getPushRepository());
        assertSame(ChannelModule.getChannel(), ChannelModule.channelLazy.getValue());
        PushClient client = ServiceModule.createPushClient();
        // The push client's transport is a ServiceClient holding the lazy token service, and its
        // settings are the shared executor provider.
        ServiceClient service = (ServiceClient) client.transport;
        assertSame(LazyServices.tokenService.getValue(), service.tokenProvider);
        assertSame(ServiceModule.executorProviderLazy.getValue(), client.settings);
        assertNotNull(service.networkConfig);
        // createPushClient reads the network config on each call, so replacing it changes the next
        // client.
        ConfigHolder.config.networkConfig = new camera.pipeline.NetworkConfig(0);
        assertSame(ConfigHolder.config.networkConfig, ((ServiceClient) ServiceModule.createPushClient().transport).networkConfig);
    }

    @Test
    public void crashReporterIsTheTracerWhenItStartsElseTheStub() {
        // The log sink is fetched first so its last line can show which reporter the factory
        // picked.
        LogSink sink = (LogSink) ServiceFactory.LOG_SINK.invoke();
        ConditionalCrashReporter real = (ConditionalCrashReporter) ServiceFactory.CRASH_REPORTER.invoke();
        ReflectiveCrashReporter reporter = real.reporter;
        assertEquals("report", reporter.method.getName());
        assertEquals("ru.rustore.sdk.pushclient", ((TracerCrashReportLite) reporter.crashReport).tracer.libraryPackageName);
        assertTrue(sink.lines.get(sink.lines.size() - 1).endsWith("Using real crash reporter"));

        // An application context wrapping nothing keeps the tracer from starting, so the factory
        // returns the stub and logs that choice.
        Application broken = new Application() {
            @Override
            public Context getApplicationContext() {
                return new ContextWrapper(null);
            }
        };
        ConfigHolder.config = new SdkConfig(broken, "id", new DefaultLogger(null, 1));
        assertTrue(ServiceFactory.CRASH_REPORTER.invoke() instanceof StubCrashReporter);
        assertTrue(sink.lines.get(sink.lines.size() - 1).endsWith("Using stub crash reporter"));
    }
}
