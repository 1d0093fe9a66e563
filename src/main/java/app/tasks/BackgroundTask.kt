/*
 * Packs many small suspend bodies into one function type. Each instance stores a kind number and
 * up to two values, and invoke dispatches on the kind to run the matching body, casting the stored
 * values to the types that body expects. The call argument supplies a scope, collector, producer
 * or message to the kinds that read it and is ignored by the rest. The bodies cover queued item
 * processing, receiver work under a timeout, service event draining, push token deletion, guarded
 * preference edits, host package scans, HTTP calls, torch recovery, deferred linking, actor loops
 * and camera availability flows. Several bodies wrap further work in CoroutineTask or TimeoutTask
 * instances.
 */
package app.tasks

import actors.MessageActor
import android.content.BroadcastReceiver
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import cache.CacheStore
import callbacks.CallbackRelease
import channelflow.ChannelSource
import channelflow.FlowOperator
import cleanup.TokenCleanup
import client.ClientSdk
import com.gardevo.app.GardevoRuStoreMessagingService
import components.GraphComponents
import app.config.ConfigHolder as ConfigModule
import counters.AtomicCounter
import di.ValueProvider
import endpoint.HostConfig
import events.DeletedMessagesEvent
import events.ErrorEvent
import events.EventBus
import events.MessageEvent
import events.NewTokenEvent
import events.ServiceEvent
import flows.ForwardingCollector
import graph.GraphSession
import graph.OutputSpec
import graph.QueryResult
import graph.StreamFormats
import graph.StreamSpec
import hosts.HostScanner
import http.HttpClient
import http.HttpRequest
import http.ResponseReader
import images.ImageSource
import incoming.IncomingMessage
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import loading.UriLoad
import logging.Masking
import messages.QueuedMessage
import org.json.JSONArray
import org.json.JSONObject
import parsing.ResponseFormat
import pipe.CameraAvailabilityHandler
import pipe.CameraAvailabilityListener
import pipe.CameraAvailabilityMonitor
import pipe.CameraListSource
import pipe.ItemProcessor
import processing.EventProcessor
import query.FeatureCombinationQueryImpl
import receiver.ReceiverWork
import results.HostsResult
import ru.rustore.sdk.pushclient.internal.work.DeletePushTokenIfNoHostsWorker
import sdk.Readiness
import settings.ConfigKeys
import shared.CaptureProcessor
import shared.CaptureTracker
import shared.DeferredLinks
import shared.Migrations
import shared.PendingCapture
import shared.RequestBatch
import shared.SessionQuery
import shared.TorchControl
import sink.ValueSink
import storage.JavaDataStorage
import store.MigrationScope
import store.StoreData
import storecore.StoreImpl
import storecore.UpdateMessage
import torch.TorchRecovery
import util.CommonUtils

/**
 * Suspend block shared by several coroutines: [kind] selects the body that [invoke] runs,
 * [first] and [second] hold the values that body works on.
 */
class BackgroundTask private constructor(
	val kind: Int,
	var first: Any?,
	var second: Any?,
) : suspend (Any?) -> Any? {

	/**
	 * Kind 16: the block runs when the task is invoked, and the Deferred it returns is linked to
	 * the completion target.
	 */
	constructor(block: suspend () -> Any?, target: CompletableDeferred<*>) : this(16, block, target)

	/**
	 * Kind 19: when the task runs, the transform receives the value wrapped by data, and its
	 * result becomes the task's result.
	 */
	constructor(transform: suspend (Any?) -> Any?, data: StoreData) : this(19, transform, data)

	/**
	 * General form. The stored values must match the casts in the chosen kind's branch, or invoke
	 * throws ClassCastException.
	 */
	constructor(first: Any?, second: Any?, kind: Int) : this(kind, first, second)

	/**
	 * Leaves first null, which suits kinds 3, 4 and 22 because their bodies read only second.
	 */
	constructor(second: Any?, kind: Int) : this(kind, null, second)

	/** The flag only tells this constructor apart from the one that stores the value as [second]. */
	constructor(first: Any?, kind: Int, firstOnly: Boolean) : this(kind, first, null)

	/**
	 * Kind 13: submits the requests to the processor's pipeline and returns the awaited outcome.
	 */
	constructor(processor: CaptureProcessor, requests: List<*>) : this(13, processor, requests)

	/**
	 * The suppression covers casts to generic types such as List<Job>, Flow<Any?> and
	 * FlowCollector<Any?>, which cannot be checked at runtime.
	 */
	@Suppress("UNCHECKED_CAST")
	override suspend fun invoke(input: Any?): Any? {
		// Most kinds return Unit. Kinds 1, 5, 7, 10, 11, 13, 14, 15 and 19 return whatever their
		// last call yields. Kind 28 and any unlisted number fall into the else branch.
		return when (kind) {
			0 -> {
				// Here first is the queue and second is the item it hands to its processor.
				val item = second
				Log.d("CXCP", "PruningProcessingQueue: Processing $item")
				((first as PruningProcessingQueue).processor as ItemProcessor).process(item)
				Unit
			}
			// EmptyCoroutineContext adds nothing, so the image load runs in the caller's own
			// context.
			1 -> withContext(
				EmptyCoroutineContext,
				CoroutineTask(UriLoad(first as ImageSource, second as Uri, 0), null, 10)
			)
			2 -> {
				// The pending broadcast result is finished in the finally block. It is therefore
				// released when the work completes, throws, or is cancelled by the 9000 ms
				// timeout, and the timeout exception still propagates afterwards.
				val result = first as BroadcastReceiver.PendingResult
				try {
					withTimeout(9000L, TimeoutTask(second as ReceiverWork, null, 10))
				} finally {
					result.finish()
				}
				Unit
			}
			3 -> {
				val service = second as GardevoRuStoreMessagingService
				// If the client SDK is not ready in time, the service stops itself and reads no
				// events.
				if (!Readiness.awaitInitialized(ClientSdk.initSignal)) {
					Log.w("VkpnsMessagingService", "Client SDK not initialized within timeout, stopping service")
					service.stopSelf()
					return Unit
				}
				service.eventBus.value
				// The loop runs for as long as the event source keeps yielding. Each item is cast
				// to ServiceEvent, so any other type throws and ends the loop.
				for (item in EventBus.events) {
					val event = item as ServiceEvent
					service.logger().debug("Received event from channel: ${event.javaClass.simpleName}")
					when (event) {
						is NewTokenEvent -> service.handleEvent(event)
						is MessageEvent -> {
							val message = event.message
							service.logger().debug("Sending message to client via onMessageReceived method")
							// Reads the message fields the client-side message is built from
							message.messageId
							val extras = message.extras
							extras.getInt("vk.priority", 0)
							extras.getInt("vk.ttl", 0)
							extras.getString("vk.from", "")
							extras.getString("vk.collapse_key")
							message.data.value as Map<*, *>
							extras.getByteArray("vk.data_raw")
							val notification = message.notification
							// A notification link is parsed only when it is non-null and
							// non-empty.
							if (notification != null) {
								message.title
								val link = notification.content.link
								if (!link.isNullOrEmpty()) {
									Uri.parse(link)
								}
							}
							// The whole message is wrapped and handed to the service's handler.
							// Only this event type reaches the handler; token events go to
							// handleEvent, and delete and error events are only logged.
							service.messageHandler.value.handle(IncomingMessage(message))
							service.logger().debug("Sending message successful")
						}
						is DeletedMessagesEvent -> {
							service.logger().debug("Sending on delete messages to client via onDeleteMessages method")
							service.logger().debug("Sending on delete messages successful")
						}
						is ErrorEvent -> {
							service.logger().debug("Sending error to client via onError method")
							service.logger().debug("Sending error messages successful")
						}
					}
					// A stop 20000 ms later is requested after every event of any type, so the
					// request follows each event the loop handles.
					service.logger().debug("Stop service deferred after last event")
					service.stopScheduler.value.scheduleStop(20000L)
				}
				Unit
			}
			4 -> {
				val cleanup = second as TokenCleanup
				// An empty stored token means there is nothing to delete, and the body returns at
				// once.
				val token: String = cleanup.repository.getToken().value
				if (token.isEmpty()) {
					return Unit
				}
				// A configured delay of 0 skips deletion entirely. Any other value is used as
				// minutes of initial delay, so 30 makes the worker wait 30 minutes before it runs.
				val delay = (cleanup.configRepository.getInt(ConfigKeys.tokenDeletionDelay) as Number).toInt()
				if (delay != 0) {
					val minutes = delay.toLong()
					// If the SDK is not ready, scheduling is skipped and the code falls through to
					// immediate deletion. If the config module was never initialized, the next
					// line throws instead.
					if (Readiness.awaitInitialized(ClientSdk.initSignal)) {
						val config = ConfigModule.config
							?: throw IllegalStateException("ConfigModule.init() must be called before accessing its members")
						val applicationContext = config.application.applicationContext
						// When getInstance throws, workManager is null, the enqueue check below
						// fails, and the token is deleted immediately.
						val workManager = try {
							WorkManager.getInstance(applicationContext)
						} catch (e: Throwable) {
							null
						}
						// The worker receives the token under this key, runs only with a connected
						// network, and retries with exponential backoff starting at 30000 ms.
						val inputData = Data.Builder().putString("push_token_key", token).build()
						val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
						val request = OneTimeWorkRequest.Builder(DeletePushTokenIfNoHostsWorker::class.java)
							.setInputData(inputData)
							.setConstraints(constraints)
							.setInitialDelay(minutes, TimeUnit.MINUTES)
							.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000L, TimeUnit.MILLISECONDS)
							.build()
						// REPLACE under a fixed unique name cancels any pending deletion request,
						// so only the newest one waits. The check passes whenever workManager is
						// non-null.
						if (workManager?.enqueueUniqueWork(
								"VKPNS_DeletePushTokenWorker",
								ExistingWorkPolicy.REPLACE,
								request
							) != null
						) {
							cleanup.logger.debug(
								"If the host app does not install then push token " + Masking.mask(token) +
									" will be deleted"
							)
							return Unit
						}
					}
					// Reached when the SDK was not ready or WorkManager was unavailable; the token
					// is then deleted without delay.
					cleanup.logger.debug(
						"If the host app does not install then push token " + Masking.mask(token) +
							" will be deleted immediately"
					)
					cleanup.tokenDeleter.delete(token)
				}
				Unit
			}
			5 -> {
				val storage = first as JavaDataStorage
				val editing = storage.editing
				// The editing flag rejects an edit() call made inside another edit() callback on
				// this storage.
				if (editing.get() == true) {
					throw IllegalStateException(
						"Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. "
					)
				}
				// The flag is cleared in the finally block, so a failing edit does not block later
				// edits.
				editing.set(true)
				try {
					// CoroutineTask kind 8 wraps the caller's transform for the DataStore edit.
					storage.dataStore.edit(CoroutineTask(second as Function1<*, *>, null, 8))
				} finally {
					editing.set(false)
				}
			}
			6 -> {
				val scanner = first as HostScanner
				val store = scanner.store
				val scope = input as CoroutineScope
				// The scan runs only when the store is enabled and not yet marked done.
				if (!store.isEnabled()) {
					return Unit
				}
				if (store.isDone()) {
					return Unit
				}
				val packages = store.loadPackages() as List<*>
				val found: List<Any?>
				// On API 30 and above, installed packages are listed once and the stored names are
				// filtered against them. Below that, each name is checked in its own async job in
				// the given scope, and only pairs whose second value is true are kept. For
				// example, results (a,true) and (b,false) give [a].
				if (Build.VERSION.SDK_INT >= 30) {
					val installed = (scanner.environment.services.packageManager as PackageManager)
						.getInstalledPackages(PackageManager.GET_PROVIDERS)
						.map { it.packageName }
					found = packages.filter { installed.contains(it as String) }
				} else {
					found = packages
						.map { scope.async(block = CoroutineTask(it as String, scanner, null, 9)) }
						.awaitAll()
						.filter { (it as Pair<*, *>).second as Boolean }
						.map { (it as Pair<*, *>).first as String }
				}
				// The listener is notified before markDone. If onResult throws, the store is not
				// marked done and a later run scans again.
				scanner.listener.onResult(HostsResult(found))
				store.markDone()
				Unit
			}
			7 -> {
				val repository = second as PushRepository
				// The package names are sent as a JSON body, so ["x","y"] becomes
				// {"packages":["x","y"]}, posted to v1/multihost/list on the configured host.
				val array = JSONArray(first as Collection<*>)
				val body = JSONObject().put("packages", array).toString()
				val url = CommonUtils.applyHost(Uri.Builder(), repository.hostConfig as HostConfig)
					.encodedPath("v1/multihost/list")
					.build()
					.toString()
				val request = HttpRequest(url, body)
				(repository.httpClient as HttpClient).post(request, ResponseFormat.DEFAULT)
			}
			8 -> {
				val torchControl = (second as TorchRecovery).torchControl
				(first as List<Job>).joinAll()
				if (CommonUtils.isLoggable("CXCP")) {
					Log.d("CXCP", "Re-enable Torch to correct the Torch state")
				}
				TorchControl.setTorch(torchControl, 0, 6).join()
				TorchControl.setTorch(torchControl, 2, 6).join()
				if (CommonUtils.isLoggable("CXCP")) {
					Log.d("CXCP", "Re-enable Torch to correct the Torch state, done")
				}
				Unit
			}
			9 -> {
				(first as Flow<Any?>).collect(ForwardingCollector(second as ValueSink, 1))
				Unit
			}
			10 -> {
				val store = (first as PruningProcessingQueue).storage as CacheStore
				// The cache lookup for the key held in second runs on the IO dispatcher.
				withContext(Dispatchers.IO, CoroutineTask(second as String, store, null, 1))
			}
			11 -> {
				val client = first as HttpClient
				// getOrThrow turns a failed result into a thrown exception, so callers see either
				// the value or the error.
				client.execute(second as HttpRequest, ResponseReader(client, 0)).getOrThrow()
			}
			12 -> {
				val capture = first as PendingCapture
				// join returns once the capture job ends, whether it completed or was cancelled,
				// and the capture is released from the tracker after that.
				capture.job.join()
				(second as CaptureTracker).pending.release(capture)
				Unit
			}
			13 -> CaptureProcessor.getPipeline(first as CaptureProcessor).submit(second as List<*>).await()
			14 -> {
				val session = (first as FeatureCombinationQueryImpl).graph as GraphSession
				val query = second as SessionQuery
				// The lock guards only the read of the current feature query. check throws if the
				// session is already closed, and checkNotNull throws if the current components
				// have no query.
				val featureQuery = synchronized(session.lock) {
					check(!session.closed)
					(session.state.current.get() as GraphComponents).featureQuery
				}
				checkNotNull(featureQuery)
				val result = featureQuery.isSupported(query.config) as QueryResult
				val status = result.status
				if (CommonUtils.isLoggable("CXCP")) {
					val streams = (query.config.streams as Iterable<*>).map { stream ->
						((stream as StreamSpec).outputs as Iterable<*>).map { item ->
							val output = item as OutputSpec
							"size=" + output.size + ", format=" + StreamFormats.name(output.format) +
								", dynamicRangeProfile=" + output.dynamicRangeProfile
						}
					}
					// Status 1 logs as SUPPORTED, 2 as UNSUPPORTED and any other value as UNKNOWN.
					// The method returns true only for status 1.
					Log.d(
						"CXCP",
						"FeatureCombinationQueryImpl#isSupported: result = " +
							(if (status == 1) "SUPPORTED" else if (status == 2) "UNSUPPORTED" else "UNKNOWN") +
							" for sessionParameters = " + query.config.sessionParameters +
							" and streams = " + streams
					)
				}
				result.status == 1
			}
			15 -> {
				val request = second
				if (CommonUtils.isLoggable("CXCP")) {
					Log.d("CXCP", "StillCaptureRequestControl: Waiting for deferred list from $request")
				}
				// awaitAll keeps the input order of the results and throws as soon as any deferred
				// fails.
				val results = (first as List<Deferred<Any?>>).awaitAll()
				if (CommonUtils.isLoggable("CXCP")) {
					Log.d("CXCP", "StillCaptureRequestControl: Waiting for deferred list from $request done")
				}
				results
			}
			16 -> {
				val deferred = (first as suspend () -> Any?).invoke()
				// The outcome of the Deferred returned by the block is passed on to the target
				// deferred.
				DeferredLinks.propagate(deferred as Deferred<*>, second as CompletableDeferred<*>)
				Unit
			}
			17 -> {
				val results = (first as RequestBatch).results() as Iterable<*>
				val targets = second as ArrayList<*>
				// Results are paired with targets by index, so targets needs at least as many
				// entries as there are results, or indexing throws.
				results.forEachIndexed { index, deferred ->
					DeferredLinks.propagate(deferred as Deferred<*>, targets[index] as CompletableDeferred<*>)
				}
				Unit
			}
			18 -> {
				Migrations.run(first as List<*>, input as MigrationScope)
				Unit
			}
			19 -> (first as suspend (Any?) -> Any?).invoke((second as StoreData).value)
			20 -> {
				StoreImpl.handle(first as StoreImpl, input as UpdateMessage)
				Unit
			}
			21 -> {
				val actor = second as MessageActor
				// The counter must be positive on entry. Each pass receives and handles one
				// message, then decrements the counter, and the loop ends when the count reaches
				// zero. For example, a count of 3 that no one changes in the meantime handles
				// three messages. ensureActive throws if the actor's scope was cancelled.
				check(((actor.counter as AtomicCounter).count as AtomicInteger).get() > 0)
				do {
					(actor.source as CoroutineScope).coroutineContext.ensureActive()
					val consumer = actor.target as BackgroundTask
					val message = (actor.queue as Channel<*>).receive()
					consumer(message)
				} while ((actor.counter.count as AtomicInteger).decrementAndGet() != 0)
				Unit
			}
			22 -> {
				val processor = second as EventProcessor
				// Events are processed one at a time, in arrival order, until the event source
				// ends.
				for (event in processor.events) {
					EventProcessor.process(processor, event as QueuedMessage)
				}
				Unit
			}
			23 -> {
				(first as ChannelSource).collectTo(input as ProducerScope<*>)
				Unit
			}
			24 -> {
				(first as FlowOperator).collectInto(input as FlowCollector<*>)
				Unit
			}
			25 -> {
				(first as FlowCollector<Any?>).emit(input)
				Unit
			}
			26 -> {
				val actor = first as MessageActor
				val threads = actor.target as CameraThreads
				val producer = input as ProducerScope<*>
				val listener = CameraAvailabilityListener(producer)
				val manager = (actor.source as ValueProvider).get() as CameraManager
				// API 28 and above registers with the camera executor; older versions use the
				// thread's Handler. awaitClose keeps the producer open until it is closed or
				// cancelled, then CallbackRelease unregisters the listener.
				if (Build.VERSION.SDK_INT >= 28) {
					manager.registerAvailabilityCallback(threads.cameraExecutor.value as Executor, listener)
				} else {
					manager.registerAvailabilityCallback(listener, threads.handler())
				}
				producer.awaitClose(CallbackRelease(manager, listener, 5))
				Unit
			}
			27 -> {
				val monitor = first as CameraAvailabilityMonitor
				val threads = monitor.threads
				val producer = input as ProducerScope<*>
				val handler = CameraAvailabilityHandler(producer, monitor)
				val manager = monitor.cameraManager
				// Registration follows the same split as kind 26 but uses the monitor's callback
				// executor. Its CallbackRelease also runs on close.
				if (Build.VERSION.SDK_INT >= 28) {
					manager.registerAvailabilityCallback(threads.callbackExecutor, handler)
				} else {
					manager.registerAvailabilityCallback(handler, threads.handler())
				}
				producer.awaitClose(CallbackRelease(monitor, handler, 6))
				Unit
			}
			else -> {
				val source = first as CameraListSource
				val producer = input as ProducerScope<*>
				val handler = CameraAvailabilityHandler(source, producer)
				val manager = source.managerProvider.get() as CameraManager
				// The callback is registered before the initial list goes out. A cached list taken
				// under the lock is emitted first; otherwise the cameras are queried, and a null
				// result emits nothing.
				manager.registerAvailabilityCallback(handler, source.threads.handler())
				val cached = synchronized(source.lock) {
					source.cachedCameras
				}
				if (cached != null) {
					CameraListSource.emitCameras(producer, cached)
				} else {
					val cameras = source.queryCameras()
					if (cameras != null) {
						CameraListSource.emitCameras(producer, cameras)
					}
				}
				producer.awaitClose(CallbackRelease(manager, handler, 7))
				Unit
			}
		}
	}
}
