/*
 * Tests the remote config fetchers against a local HttpServer that records each request's X-Trace
 * header and body. The server answers one fixed JSON document (version 2, payload p2, extras k=v)
 * with a status the test sets. A proxy DataListener turns every callback into a short string in
 * events, which the tests compare in order. Storage lives in a temporary folder and cache validity
 * in the timetable shared preferences. config() builds each RemoteConfig with a chosen TTL and
 * environment listener.
 */
package config;

import static org.junit.Assert.*;

import android.content.Context;
import cache.CacheValidator;
import com.sun.net.httpserver.HttpServer;
import com.vk.push.core.remote.config.omicron.storage.DataStorage;
import http.HttpClient;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;
import network.NetworkClient;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import repository.DataRepository;
import setup.ConfigBuilder;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Synchronized because the fetch executor and the server thread add entries while the test
     * thread reads them.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<>());
    final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /**
     * Each call becomes its method name plus every argument except DataId, with throwables reduced
     * to their simple class name, so an error callback yields "onError IOException".
     */
    final DataListener listener = (DataListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {DataListener.class}, (p, m, args) -> {
        StringBuilder sb = new StringBuilder(m.getName());
        for (Object a : args) {
            if (!(a instanceof DataId)) sb.append(' ').append(a instanceof Throwable ? a.getClass().getSimpleName() : a);
        }
        events.add(sb.toString());
        return null;
    });
    /**
     * Volatile because the server thread reads what the test thread writes.
     */
    volatile int status = 200;
    HttpServer server;
    final HttpClient http = new HttpClient();
    final DataRepository repository = new DataRepository();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when setting the host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/omicron/get", ex -> {
            received.add(ex.getRequestHeaders().getFirst("X-Trace") + " " + new String(ex.getRequestBody().readAllBytes()));
            byte[] body = "{\"version\":2,\"payload\":\"p2\",\"extras\":{\"k\":\"v\"}}".getBytes();
            // A length of -1 tells HttpExchange that no body follows, which a 304 reply must not
            // have.
            ex.sendResponseHeaders(status, status == 304 ? -1 : body.length);
            if (status != 304) ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        http.host = "http://127.0.0.1:" + server.getAddress().getPort();
        repository.dataStorage = new DataStorage(folder.getRoot(), listener);
        repository.validator = new CacheValidator(RuntimeEnvironment.getApplication().getSharedPreferences("timetable", Context.MODE_PRIVATE));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The interceptor adds X-Trace: t1 to every request, so recorded requests start with t1; a
     * null environment is what makes an async load fail.
     */
    RemoteConfig config(int ttlMinutes, NoOpListener environment) {
        ConfigBuilder b = new ConfigBuilder();
        b.appId = "app";
        b.interceptors = new ArrayList<>(List.of((Consumer<Map<String, String>>) h -> h.put("X-Trace", "t1")));
        b.listener = listener;
        b.cacheTtlMinutes = ttlMinutes;
        b.noOpListener = environment;
        b.networkClient = new NetworkClient(http);
        b.httpClient = http;
        return new RemoteConfig(b);
    }

    static void drain(AsyncFetcher f) throws Exception {
        // Waits on an empty task queued behind earlier work, so a background fetch has finished
        // before the test reads events or storage.
        f.executor.submit(() -> { }).get();
    }

    @Test
    public void syncLoadGivesDefaultOnMissThenStoredDataWithItsValidity() throws Exception {
        SyncFetcher fetcher = new SyncFetcher(repository, config(60, NoOpListener.INSTANCE));
        // On a miss, the sync load gives empty default data and reports onCacheMiss.
        CachedData miss = fetcher.load();
        assertNull(miss.payload);
        assertTrue(miss.extras.isEmpty());
        assertEquals(List.of("onCacheMiss"), events);
        AsyncFetcher async = new AsyncFetcher(repository, fetcher.config, 0);
        async.load();
        drain(async);
        events.clear();
        // With a 60-minute TTL the stored data is reported valid; with TTL 0 it is reported
        // invalid yet still returned, so extras still give v.
        assertEquals("p2", fetcher.load().payload);
        assertEquals("v", new SyncFetcher(repository, config(0, NoOpListener.INSTANCE)).load().extras.get("k"));
        assertEquals(List.of("onCacheValidity true", "onCacheValidity false"), events);
    }

    @Test
    public void asyncModeZeroReturnsStoredAtOnceAndStoresTheFetch() throws Exception {
        AsyncFetcher fetcher = new AsyncFetcher(repository, config(60, NoOpListener.INSTANCE), 0);
        // Mode 0 returns null data at once on a miss, while the fetch, its status and success
        // follow in the background.
        assertNull(fetcher.load().payload);
        drain(fetcher);
        assertEquals(List.of("onCacheMiss", "onFetchStarted", "onStatusCode 200", "onSuccess"), events);
        status = 304;
        CachedData stored = fetcher.load();
        // The second load returns the stored version 2 before fetching again.
        assertEquals(Integer.valueOf(2), stored.version);
        drain(fetcher);
        // The second request carries the stored data; 304 keeps it.
        assertEquals("t1 {\"appId\":\"app\",\"version\":2,\"payload\":\"p2\",\"extras\":{\"k\":\"v\"}}", received.get(1));
        assertEquals("p2", ((DataStorage) repository.dataStorage).load(fetcher.dataId).payload);
        // Index 6 is the second fetch's status, after two earlier events from that load.
        assertEquals("onStatusCode 304", events.get(6));
    }

    @Test
    public void asyncLoadWithoutEnvironmentFails() {
        AsyncFetcher fetcher = new AsyncFetcher(repository, config(60, null), 0);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, fetcher::load);
        assertEquals("environment is required", e.getMessage());
    }

    @Test
    public void failedFetchReportsAndStoresNothing() throws Exception {
        AsyncFetcher fetcher = new AsyncFetcher(repository, config(60, NoOpListener.INSTANCE), 0);
        // A 500 reply is reported as its status, then as an IOException error.
        status = 500;
        fetcher.load();
        drain(fetcher);
        // With the server stopped no status arrives and the failure is a DataFetchException;
        // neither run stores anything.
        server.stop(0);
        fetcher.load();
        drain(fetcher);
        assertEquals(List.of("onCacheMiss", "onFetchStarted", "onStatusCode 500", "onError IOException",
                "onCacheMiss", "onFetchStarted", "onFailure DataFetchException"), events);
        assertNull(((DataStorage) repository.dataStorage).load(fetcher.dataId));
    }

    @Test
    public void asyncOtherModeWaitsForTheFetchThenFallsBackToStorage() throws Exception {
        // Mode 1 waits for the fetch, so even the first load returns p2.
        AsyncFetcher fetcher = new AsyncFetcher(repository, config(60, NoOpListener.INSTANCE), 1);
        assertEquals("p2", fetcher.load().payload);
        assertFalse(events.contains("onTimeout"));
        status = 500;
        events.clear();
        assertEquals("p2", fetcher.load().payload);
        // A failed fetch is no success: storage is used and its validity reported.
        assertEquals(List.of("onFetchStarted", "onStatusCode 500", "onError IOException", "onCacheValidity true"), events);
        // With the executor busy, the load times out and uses storage.
        CountDownLatch busy = new CountDownLatch(1);
        // This task holds the executor's thread until the latch opens, so the next fetch cannot
        // run and the load times out.
        fetcher.executor.execute(() -> { try { busy.await(); } catch (InterruptedException e) { } });
        events.clear();
        assertEquals("p2", fetcher.load().payload);
        assertEquals(List.of("onTimeout", "onCacheValidity true"), new ArrayList<>(events));
        // Opening the latch and draining lets the queued fetch end before the next test.
        busy.countDown();
        drain(fetcher);
    }

    @Test
    public void latestDataNeedsInitThenGivesTheLatest() {
        // ConfigHolder is a shared singleton, so fetcher is reset in finally to keep later tests
        // unaffected.
        ConfigHolder holder = ConfigHolder.INSTANCE;
        try {
            assertEquals("Trying to access latest data before method 'init' called",
                    assertThrows(IllegalStateException.class, holder::getLatestData).getMessage());
            SyncFetcher fetcher = new SyncFetcher(repository, config(60, NoOpListener.INSTANCE));
            holder.fetcher = fetcher;
            // A fetcher alone is not enough; the holder also needs loaded data, which is set by
            // hand below.
            assertEquals("init() must be called before any access to logic",
                    assertThrows(IllegalStateException.class, holder::getLatestData).getMessage());
            CachedData data = fetcher.load();
            fetcher.cachedData = data;
            fetcher.latestRef.set(data);
            assertSame(data, holder.getLatestData());
        } finally {
            holder.fetcher = null;
        }
    }

    @Test
    public void dataIdComparesBothFieldsAndSnapshotCopies() {
        DataId id = new DataId("u", "a");
        // Equality and hash use both url and appId, and two all-null ids are equal.
        assertEquals(new DataId("u", "a"), id);
        assertEquals(new DataId("u", "a").hashCode(), id.hashCode());
        assertNotEquals(new DataId("u", null), id);
        assertEquals(new DataId(null, null), new DataId(null, null));
        assertEquals("DataId{url='u', appId='a'}", id.toString());
        app.model.Snapshot snapshot = new app.model.Snapshot();
        snapshot.etag = "e";
        app.model.Snapshot copy = new app.model.Snapshot(snapshot);
        // The copy constructor shares the entries object and copies the etag.
        assertSame(snapshot.entries, copy.entries);
        assertEquals("e", copy.etag);
    }
}
