/*
 * Covers the push and app kinds of BackgroundTask: image loading, finishing a broadcast, the
 * messaging service's event loop, token-deletion scheduling, host scanning and HTTP posting. Each
 * test builds real collaborators over the Robolectric application context, runs a task and checks
 * a visible side effect. That effect is a log line, an enqueued WorkManager request, a stored
 * preference set or what a local HttpServer received. The main looper's shadow drives time for the
 * service's stop timer. One test changes Build.VERSION.SDK_INT and restores it in a finally block.
 */
package app.tasks

import android.content.BroadcastReceiver
import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.*
import androidx.work.*
import cleanup.TokenCleanup
import com.gardevo.app.GardevoRuStoreMessagingService
import com.sun.net.httpserver.HttpServer
import com.vk.push.common.messaging.RemoteMessage
import endpoint.HostConfig
import events.*
import hosts.HostScanner
import hosts.HostStore
import http.HttpClient
import http.HttpRequest
import images.ImageSource
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import kotlinx.coroutines.*
import logging.DefaultLogger
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import receiver.ReceiverWork
import settings.ConfigKeys
import settings.SettingsRepository
import token.TokenRepository
import java.time.Duration

/** BackgroundTask kinds of the push SDK and the app: 1-4, 6, 7 and 11. */
@RunWith(RobolectricTestRunner::class)
class BackgroundTaskPushTest {
	private val context: Context = RuntimeEnvironment.getApplication()
	/**
	 * This is a getter, so each use reads the shadow of the current main looper instead of one
	 * captured at construction.
	 */
	private val looper get() = shadowOf(Looper.getMainLooper())

	@Test
	fun kind1LoadsTheImageAtUri() = runBlocking<Unit> {
		val file = File(context.filesDir, "a.png")
		// A real 2x2 PNG is written to app storage, so kind 1 has to decode it through the file
		// URI.
		file.outputStream().use { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
		assertNotNull(BackgroundTask(ImageSource(context), Uri.fromFile(file), 1)(null) as Bitmap?)
	}

	@Test
	fun kind2FinishesTheBroadcastEvenWhenTheWorkFails() {
		// A standalone PendingResult lets the test call finish itself afterwards and observe
		// whether the task already did.
		val result = BroadcastReceiver.PendingResult(0, null, null, 2, false, false, null, 0, 0)
		val work = ReceiverWork { throw IOException("work failed") }
		// Kind 2 lets the work's IOException escape to the caller.
		assertThrows(IOException::class.java) { runBlocking { BackgroundTask(result, work, 2)(null) } }
		// A second finish fails only when the task has already finished the broadcast.
		assertEquals("Broadcast already finished", assertThrows(IllegalStateException::class.java) { result.finish() }.message)
	}

	@Test
	fun kind3HandsEventsOnAndStops20SecondsAfterTheLast() = runBlocking<Unit> {
		val service = Robolectric.buildService(GardevoRuStoreMessagingService::class.java).get()
		// The loop receives its own coroutine scope and runs until it is cancelled.
		val loop = launch { BackgroundTask(service, 3)(this) }
		val content = RemoteMessage.Content("Title", "https://example.org/x")
		val extras = Bundle().apply { putString("vk.message_id", "m1") }
		EventBus.events.send(MessageEvent(RemoteMessage(extras, RemoteMessage.Notification(content))))
		// The short delay gives the loop time to take and log each event before the test moves on.
		delay(200)
		// Ten seconds of looper time pass between the two events. The stop timer counts from the
		// last event, so it must not fire here.
		looper.idleFor(Duration.ofSeconds(10))
		EventBus.events.send(NewTokenEvent("token-0123456789"))
		delay(200)
		loop.cancel()
		val logs = ShadowLog.getLogsForTag("VkpnsMessagingService").map { it.msg }
		// The token is logged masked, showing only its first four and last four characters.
		assertTrue(logs.containsAll(listOf("Push message received: m1", "New push token toke****6789")))
		// Measured from the last event, 19,990 ms leave the service running. The next 20 ms cross
		// the 20-second mark, where it stops itself.
		looper.idleFor(Duration.ofMillis(19990))
		assertFalse(shadowOf(service).isStoppedBySelf)
		looper.idleFor(Duration.ofMillis(20))
		assertTrue(shadowOf(service).isStoppedBySelf)
	}

	/**
	 * The helper writes the given deletion delay into the "settings" preferences and seeds the
	 * token, then builds a TokenCleanup over both.
	 */
	private fun cleanup(delay: Int): TokenCleanup {
		val preferences = context.getSharedPreferences("settings", 0)
		preferences.edit().putInt(ConfigKeys.tokenDeletionDelay, delay).commit()
		val tokens = TokenRepository()
		tokens.token.value = "token-0123456789"
		return TokenCleanup(tokens, SettingsRepository(preferences), DefaultLogger("Cleanup", 0))
	}

	@Test
	fun kind4KeepsWithZeroDelayElseEnqueuesTheDeletion() = runBlocking<Unit> {
		// A delay of 0 leaves the token in place and schedules nothing.
		val kept = cleanup(0).also { BackgroundTask(it, 4)(null) }
		assertEquals("token-0123456789", kept.repository.token.value)
		// A nonzero delay also keeps the local token; the deletion is handed to WorkManager
		// instead.
		assertEquals("token-0123456789", cleanup(60).also { BackgroundTask(it, 4)(null) }.repository.token.value)
		val request = WorkManager.getInstance(context).enqueued["VKPNS_DeletePushTokenWorker"]!!
		// The setting of 60 becomes 60 × 60,000 = 3,600,000 ms of initial delay. The work needs a
		// connected network, backs off exponentially from 30,000 ms and carries the token as
		// input.
		assertEquals(listOf(3600_000L, NetworkType.CONNECTED, BackoffPolicy.EXPONENTIAL, 30000L, "token-0123456789"),
			listOf(request.initialDelayMs, request.constraints.requiredNetworkType, request.backoffPolicy,
				request.backoffDelayMs, request.inputData.values["push_token_key"]))
	}

	@Test
	fun kind6ScansOnceByApiLevel() = runBlocking<Unit> {
		// Only b.host is installed at this point, so only it is found.
		shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "b.host" })
		// The scan helper runs kind 6 over the named preferences with two candidate hosts, then
		// returns the set the scanner stored.
		fun scan(name: String) = HostScanner(HostStore(context.getSharedPreferences(name, 0), listOf("a.host", "b.host")), context)
			.also { runBlocking { BackgroundTask(it, null, 6)(this) } }.store.preferences.getStringSet("hosts", null)
		assertEquals(setOf("b.host"), scan("hosts"))
		shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "a.host" })
		// With the same preferences, installing a.host afterwards does not change the result,
		// because the stored scan is kept.
		assertEquals(setOf("b.host"), scan("hosts"))
		// Before API 30 each package is checked on its own.
		ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 29)
		try {
			// A new preferences name makes the API-29 path scan instead of reusing the earlier
			// result. At that level, both installed packages are found.
			assertEquals(setOf("a.host", "b.host"), scan("hosts29"))
		} finally {
			// The level is set back even if the assertion fails, so later tests do not run as API
			// 29.
			ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
		}
	}

	@Test
	fun kind7PostsThePackagesAndKind11RethrowsAFailure() = runBlocking<Unit> {
		var seen = ""
		// Port 0 lets the system pick a free port. The handler records the request path with its
		// query, followed by the body.
		val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
		server.createContext("/") { exchange ->
			seen = exchange.requestURI.toString() + " " + exchange.requestBody.readBytes().decodeToString()
			// The /fail path answers 500; every other path answers 200 with the two-byte body
			// "{}".
			exchange.sendResponseHeaders(if (exchange.requestURI.path == "/fail") 500 else 200, 2)
			exchange.responseBody.use { it.write("{}".toByteArray()) }
		}
		server.start()
		try {
			val client = HttpClient()
			// The client host points at the local server, so the request path is what the server
			// records even when the request URL names another host.
			client.host = "http://127.0.0.1:" + server.address.port
			val repository = PushRepository(HostConfig("https", "push.invalid"), client)
			assertEquals("{}", BackgroundTask(listOf("a", "b"), repository, 7)(null))
			// Kind 7 posts the package names as a JSON list to the multihost list path and returns
			// the response body.
			assertEquals("/v1/multihost/list {\"packages\":[\"a\",\"b\"]}", seen)
			val failed = HttpRequest("https://push.invalid/fail?n=7", null)
			// Kind 11 turns the 500 response into an IOException.
			assertThrows(IOException::class.java) { runBlocking { BackgroundTask(client, failed, 11)(null) } }
			// The request has a null body, so the recorded text ends right after the separating
			// space.
			assertEquals("/fail?n=7 ", seen)
		} finally {
			server.stop(0)
		}
	}
}
