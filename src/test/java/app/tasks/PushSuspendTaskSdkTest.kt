/*
 * Checks PushSuspendTask's push SDK jobs: worker checks, device-id logging, remote-config setup,
 * preference reads and writes, message deletion and token saving. Each test builds the real SDK
 * helper over the Robolectric application, runs the task and asserts on the log lines, singletons,
 * preference values or callback results it produced. ConfigHolder.INSTANCE is process-wide, so its
 * fetcher is reset after use.
 */
package app.tasks

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.longPreferencesKey
import org.robolectric.RuntimeEnvironment
import androidx.work.CoroutineWorker
import binder.CallerIdentity
import client.PushInteractor
import com.vk.push.core.base.AidlException
import com.vk.push.core.base.AidlResult
import com.vk.push.core.base.AsyncCallback
import com.vk.push.core.push.OnDeleteMessagesResult
import config.AsyncFetcher
import config.ConfigHolder
import data.LogSink
import device.DeviceIdLogger
import device.DeviceIdRepository
import factories.ProviderFactory
import flowimpl.SharedFlowBuffer
import futures.JobFuture
import http.HttpClient
import java.io.File
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import logging.DefaultLogger
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.PreferenceStore
import push.DeleteMessagesHandler
import pushconfig.RemoteConfigInitializer
import registry.ProviderRegistry
import token.TokenRepository
import topics.TopicSync

/** PushSuspendTask's push SDK jobs: ids 1-3, 6-8 and 10. */
@RunWith(RobolectricTestRunner::class)
class PushSuspendTaskSdkTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun id1FailsItsCheck() {
        // Id 1, given a JobFuture and a bare worker, throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { runBlocking { PushSuspendTask(JobFuture(), object : CoroutineWorker() {})(null) } }
    }

    @Test
    fun id2LogsTheDeviceIdThenEachUpdate() = runBlocking {
        val sink = LogSink()
        val logger = DefaultLogger("T", 0).apply { addSink(sink) }
        // With a replay of 0, an emit before anyone subscribes is lost. The test therefore waits
        // for a subscriber before emitting.
        val updates = SharedFlowBuffer(0)
        val prefs = app.getSharedPreferences("device", 0)
        val job = launch { PushSuspendTask(DeviceIdLogger(DeviceIdRepository(prefs, Dispatchers.IO, updates), logger), 2)(null) }
        updates.subscriptionCount().first { it > 0 }
        updates.emit("next")
        while (sink.lines.size < 2) yield()
        job.cancelAndJoin()
        // The first line logs the id stored in the device preferences when the task starts. The
        // second logs the emitted update.
        assertEquals(listOf("T: Device ID = " + prefs.getString("device_id", null), "T: Device ID = next"), sink.lines)
    }

    @Test
    fun id3BuildsTheConfigAndLoaderOnceThenRefreshes() = runBlocking {
        val client = HttpClient().apply { host = "http://127.0.0.1:9" }
        val initializer = RemoteConfigInitializer(app, client, null, this, 6)
        try {
            PushSuspendTask(initializer, 3)(null)
            val fetcher = ConfigHolder.INSTANCE.fetcher as AsyncFetcher
            // The first run builds the fetcher and points the holder's latest data at the
            // fetcher's cached data.
            assertEquals(360, fetcher.config.cacheTtlMinutes)
            assertSame(fetcher.cachedData, ConfigHolder.INSTANCE.latestData)
            assertTrue(ProviderRegistry.provider is ProviderFactory)
            // A second run keeps the same fetcher. The session counter reads 1 after both runs.
            PushSuspendTask(initializer, 3)(null)
            assertSame(fetcher, ConfigHolder.INSTANCE.fetcher)
            assertEquals(1, app.getSharedPreferences("push_sdk_omicron_session_counter", 0).getInt("total_count", 0))
        } finally {
            // The holder is a singleton, so clearing its fetcher stops the next test from reusing
            // this one.
            ConfigHolder.INSTANCE.fetcher = null
        }
    }

    @Test
    fun ids6And7ReadAndWriteAPreference() = runBlocking {
        val store = PreferenceStore(PreferenceDataStoreFactory.create(produceFile = { File(app.filesDir, "t.preferences_pb") }))
        val key = longPreferencesKey("k")
        // Id 7 writes the value, and the three-argument form reads it back with 0 as the default.
        PushSuspendTask(store, key, 5L, 7)(null)
        assertEquals(5L, PushSuspendTask(store, key, 0L)(null))
        // Writing null removes the key, so the read falls back to the default, 0.
        PushSuspendTask(store, key, null, 7)(null)
        assertEquals(0L, PushSuspendTask(store, key, 0L)(null))
    }

    @Test
    fun id8DeletesMessagesOnlyForAValidHost() = runBlocking {
        var deleted = 0
        val results = ArrayList<AidlResult<*>>()
        // Only "host" is an allowed caller, and deleted counts how many times deletion runs.
        val handler = DeleteMessagesHandler(DefaultLogger("T", 0), PushInteractor(null, null, setOf("host")), { deleted++ })
        PushSuspendTask(handler, CallerIdentity("host"), AsyncCallback { results.add(it) }, 8)(null)
        PushSuspendTask(handler, CallerIdentity("other"), AsyncCallback { results.add(it) }, 8)(null)
        assertEquals(1, deleted)
        assertTrue(results[0].value is OnDeleteMessagesResult)
        // The disallowed caller gets an AidlException through the callback, not a thrown
        // exception.
        assertTrue(results[1].value is AidlException)
    }

    @Test
    fun id10SavesTheTokenThenSyncsTopics() = runBlocking {
        val topics = TopicSync().apply { this.topics.add("news") }
        val interactor = PushInteractor(TokenRepository(), topics, emptySet())
        // A blank token fails the result before any topic sync.
        assertTrue((PushSuspendTask(interactor, " ", 10)(null) as Result<*>).isFailure)
        assertTrue(topics.synced.isEmpty())
        // A valid token is saved, and then the stored topics are synced.
        assertTrue((PushSuspendTask(interactor, "tok", 10)(null) as Result<*>).isSuccess)
        assertEquals("tok", (interactor.tokenRepository as TokenRepository).token.value)
        assertEquals(setOf("news"), topics.synced)
    }
}
