/*
 * Runs one of many unrelated suspending bodies, chosen by the id fixed at construction, through a
 * single implementation of a suspend function type. Each constructor fills the three untyped slots
 * arg0, arg1 and have, and the selected branch casts them back to the types it needs. The per-call
 * argument p1 carries whatever the caller supplies for that branch: a coroutine scope, a flow
 * collector, an emitted value or a sharing command. Branches cover a one-at-a-time processing
 * loop, remote config setup, preference reads and writes, a store's read flow and update path,
 * flow sharing, channel production, and camera open, capture and shutdown work. Branch 16 builds a
 * second instance with id 15 and uses it as its per-command handler.
 */
package app.tasks

import adapters.ValueAdapter
import aidl.toAidlResult
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.work.CoroutineWorker
import app.dispatch.CameraManagerHolder
import app.dispatch.Preconditions
import counters.AtomicCounter
import binder.CallerIdentity
import bridge.ResultCallback
import setup.ConfigBuilder as RemoteConfigBuilder
import persistence.Storage as CachePolicy
import callbacks.UnregisterAction
import camera.CameraSession
import camera.CaptureQueue
import camera.CaptureRequest
import capture.CaptureFailure
import captureoptions.CaptureOptions
import client.PushInteractor
import com.vk.push.core.base.AidlException
import com.vk.push.core.base.AidlResult
import com.vk.push.core.base.AsyncCallback
import com.vk.push.core.push.OnDeleteMessagesResult
import conditions.AppCondition
import conditions.DeviceCondition
import config.AsyncFetcher as ActualConfigLoader
import config.SyncFetcher as CachedConfigLoader
import config.ConfigHolder
import config.DataFetcher as ConfigLoader
import config.NoOpListener as Environment
import config.FetchMode
import config.RemoteConfig
import consumers.LayoutConsumer
import device.DeviceIdCollector
import device.DeviceIdLoadTask
import device.DeviceIdLogger
import errorcodes.ErrorCodes
import executors.DirectExecutor
import factories.ProviderFactory
import flowimpl.BuilderFlow
import flowimpl.CommandCollector
import flowimpl.CommandFilter
import flowimpl.SharedFlowBuffer
import flowimpl.StartCommandBlock
import flowimpl.StateCollector
import flowimpl.SubscriberCheck
import channelflow.ChannelSource as ChannelFlowBase
import flowinternal.NopCollector
import flowinternal.TransformLatestFlow
import flows.FlowOperator
import futures.JobFuture
import holders.MultiHolder
import java.io.File
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withContext
import layoutbackend.LayoutBackend
import layouttracking.LayoutTracker
import http.HttpClient
import options.IntOption
import parsing.ConfigParser
import pipe.CameraBackend
import pipe.CameraOpener
import pipe.CameraErrorEvent
import pipe.CameraEvent
import pipe.CameraStateListener
import pipe.CloseAllRequest
import pipe.ErrorSource
import pipeutil.CameraErrorCode
import pipeutil.CameraIds
import prefs.PreferenceStore
import prefwrite.PreferenceWriteBlock
import support.CameraPresence as PresenceSource
import producers.ProducerJob
import provider.DeviceIdProvider
import push.DeleteMessagesHandler
import pushconfig.RemoteConfigInitializer
import queries.awaitQuery
import registry.ProviderRegistry
import network.NetworkClient as RequestExecutor
import cache.CacheValidator as Timetable
import share.ShareHelper as Sharer
import sharerequest.ShareRequest
import sharestate.ShareState
import sharestate.ShareStatus
import repository.DataRepository as ConfigRepository
import storecore.CompletionTask
import storecore.DataState
import storecore.FinalState
import storecore.ReadFailure
import storecore.State
import storecore.StoreImpl
import storecore.StoreTask
import storecore.UninitializedState
import storecore.UpdateMessage
import token.TokenRepository
import token.saveToken
import topics.TopicSync

class PushSuspendTask : suspend (Any?) -> Any? {
    /**
     * Selects the branch in invoke; any id without its own branch, including negative ones, falls
     * through to the camera-open branch.
     */
    private val id: Int
    /**
     * First captured object; some branches leave it null and do not read it.
     */
    private val arg0: Any?
    private val arg1: Any?
    private val have: Any?

    constructor(store: StoreImpl, block: suspend (Any?) -> Any?) {
        // Fixed to the store update branch: the store goes to arg0, the update block to have, and
        // arg1 stays unused.
        id = 18
        arg0 = store
        arg1 = null
        have = block
    }

    /**
     * General form: each branch reads the three slots in its own order, so callers must pass
     * objects in the positions that branch casts.
     */
    constructor(first: Any?, second: Any?, third: Any?, id: Int) {
        this.id = id
        arg0 = first
        arg1 = second
        have = third
    }

    /**
     * Same as the general form, with arg1 left null for branches that need only two captured
     * objects.
     */
    constructor(first: Any?, third: Any?, id: Int) {
        this.id = id
        arg0 = first
        arg1 = null
        have = third
    }

    /**
     * For branches that need a single captured object, which is kept in have.
     */
    constructor(third: Any?, id: Int) {
        this.id = id
        arg0 = null
        arg1 = null
        have = third
    }

    /**
     * Reads a preference: note the slot order differs from the parameter order, with the key in
     * have and the default in arg1.
     */
    constructor(store: PreferenceStore, key: Preferences.Key<*>, defaultValue: Any?) {
        id = 6
        arg0 = store
        have = key
        arg1 = defaultValue
    }

    /**
     * Camera-session branches (11 and 12) read the session from arg0 and their request data from
     * arg1 and have.
     */
    constructor(session: CameraSession, second: Any?, third: Any?, id: Int) {
        this.id = id
        arg0 = session
        arg1 = second
        have = third
    }

    constructor(future: JobFuture, worker: CoroutineWorker) {
        id = 1
        arg0 = null
        arg1 = future
        have = worker
    }

    @OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    override suspend fun invoke(p1: Any?): Any? {
        // The id alone picks the body; p1 is ignored by branches that do not need it.
        return when (id) {
            // Processing loop: waits for new items or for the running job, then starts the next pending item.
            0 -> {
                val queue = have as PruningProcessingQueue
                val pending = queue.pending as ArrayDeque<Any?>
                val scope = p1 as CoroutineScope
                // A Ref lets the select clauses and this loop share the Deferred of the item now
                // running, with null meaning nothing is running.
                val current = Ref.ObjectRef<Any?>()
                var failure: Throwable? = null
                try {
                    while (scope.isActive) {
                        // Suspends until the channel delivers an item or the running job finishes;
                        // the onAwait clause is registered only while a job exists, so with
                        // nothing running only a new item can wake the loop.
                        select<Any?> {
                            (queue.channel as Channel<Any?>).onReceive(TaskBlock(queue, 0))
                            val running = current.element as Deferred<*>?
                            if (running != null) {
                                running.onAwait(AwaitBlock(current, 0))
                            }
                        }
                        // At most one item runs at a time: the head of pending starts only when
                        // pending is non-empty and no job is held in current.
                        if (pending.isNotEmpty() && current.element == null) {
                            val next = pending.first()
                            val job = scope.async(block = LaunchBlock(queue, next, 0))
                            // A cancelled scope yields an already-cancelled job; the loop stops
                            // and the item stays in pending, because removeFirst has not run yet.
                            if (job.isCancelled) {
                                Log.i("CXCP", "Unable to process $next due to Job cancellation")
                                break
                            }
                            pending.removeFirst()
                            current.element = job
                        }
                    }
                } catch (e: CancellationException) {
                    Log.d("CXCP", "PruningProcessingQueue: Scope cancelled")
                } catch (e: Throwable) {
                    failure = e
                    Log.e("CXCP", "Encountered exception during processing", e)
                }
                // Called on both the cancelled and the failed path, and before any rethrow, so the
                // queue always learns how processing ended.
                PruningProcessingQueue.finish(queue, failure)
                if (failure != null) {
                    throw failure
                }
                null
            }

            1 -> {
                Preconditions.checkFailed("Not implemented")
                Unit
            }

            2 -> {
                val deviceLogger = have as DeviceIdLogger
                val repository = deviceLogger.repository
                val logger = deviceLogger.logger
                val builder = StringBuilder()
                builder.append("Device ID = ")
                // Loads the ID on the repository's own dispatcher before logging; the cast
                // requires the loaded value to be a String.
                val deviceId = withContext(repository.dispatcher, DeviceIdLoadTask(repository))
                logger.debug(builder.append(deviceId as String).toString())
                (repository.updates as SharedFlowBuffer).collect(DeviceIdCollector(deviceLogger, 0))
                Unit
            }

            // Builds the remote config once and starts its refresh.
            3 -> {
                val initializer = have as RemoteConfigInitializer
                val environment = Environment.INSTANCE
                val logger = logging.DefaultLogger()
                val builder = RemoteConfigBuilder()
                // Fills the builder with defaults first; several fields are then overwritten from
                // the initializer before validation runs.
                builder.interceptors = ArrayList<Any?>(4)
                builder.listener = Environment()
                builder.cacheTtlMinutes = RemoteConfig.MINUTES_PER_DAY
                builder.fetchMode = FetchMode.DEFAULT
                builder.networkClient = null
                builder.storage = CachePolicy(17)
                builder.deviceIdProvider = null
                builder.noOpListener = environment
                builder.appId = "YOUR_APP_ID"
                builder.listener = support.LoggerBridge(logger, initializer.tracker, 13, false)
                builder.httpClient = initializer.httpClient
                val hours = RemoteConfigInitializer.readRefreshHours(initializer) as Number
                // Replaces the one-day default with the configured refresh interval, e.g. 6 hours
                // becomes 360 minutes; toInt drops any fractional hours.
                builder.cacheTtlMinutes = TimeUnit.HOURS.toMinutes(hours.toInt().toLong()).toInt()
                builder.deviceIdProvider = DeviceIdProvider(initializer, 24)
                // Each failed requirement calls requireFailed and leaves the branch with null, so
                // no config is built.
                if (TextUtils.isEmpty(builder.appId as String?)) {
                    Preconditions.requireFailed("appId is required")
                    return null
                }
                if (builder.noOpListener == null) {
                    Preconditions.requireFailed("environment is required")
                    return null
                }
                val executor = builder.networkClient as RequestExecutor?
                if (executor != null && builder.httpClient != null) {
                    Preconditions.requireFailed("you must pass HttpClient or custom RequestExecutor before build")
                    return null
                }
                // Without a custom executor, one is built around the builder's HttpClient, which
                // may itself be null.
                if (executor == null) {
                    builder.networkClient = RequestExecutor(builder.httpClient as HttpClient?, 9)
                }
                if (builder.deviceIdProvider == null) {
                    Preconditions.requireFailed("deviceIdProvider is required")
                    return null
                }
                val config = RemoteConfig(builder)
                val holder = ConfigHolder.INSTANCE
                val context = initializer.context
                // The holder lock together with the null check on fetcher means the storage,
                // loader and provider setup runs only while no fetcher is installed; later calls
                // skip to the refresh launch.
                synchronized(holder) {
                    if (holder.fetcher == null) {
                        val file = File(context.filesDir, "push_sdk_omicron")
                        val configLogger = config.listener
                        val storage = com.vk.push.core.remote.config.omicron.storage.DataStorage(file, configLogger)
                        val remote = MultiHolder(config.networkClient, ConfigParser(configLogger, 11), configLogger)
                        val timetablePreferences = context.getSharedPreferences("push_sdk_omicron_" + "timetable", 0)
                        val timetable = Timetable(timetablePreferences, config.storage, 10)
                        IntOption(3)
                        val sessionPreferences = context.getSharedPreferences("push_sdk_omicron_" + "session_counter", 0)
                        // A missing own package is turned into an unchecked RuntimeException,
                        // which aborts the setup while the holder lock is released.
                        val packageInfo: PackageInfo = try {
                            context.packageManager.getPackageInfo(context.packageName, 0)
                        } catch (e: PackageManager.NameNotFoundException) {
                            throw RuntimeException(e)
                        }
                        val versionCode = packageInfo.versionCode
                        val sessionCounter = ValueAdapter(sessionPreferences, versionCode)
                        val currentCount = sessionPreferences.getInt("current_count", 0)
                        val totalCount = sessionPreferences.getInt("total_count", 0)
                        // The session count restarts after an app update.
                        val nextCount = (if (versionCode != sessionPreferences.getInt("last_version_code", -1)) 0 else currentCount) + 1
                        sessionPreferences.edit().putInt("current_count", nextCount)
                            .putInt("total_count", totalCount + 1)
                            .putInt("last_version_code", versionCode).apply()
                        // Conditions are appended to the config before the loader is built from
                        // it.
                        config.conditions.add(DeviceCondition(context, config.deviceIdProvider))
                        config.conditions.add(AppCondition(context))
                        config.conditions.add(AppCondition(sessionCounter))
                        val repository = ConfigRepository()
                        repository.dataStorage = storage
                        repository.remote = remote
                        repository.validator = timetable
                        repository.cachePolicy = config.storage
                        // CACHE_ONLY uses the cached loader; WAIT_FOR_ACTUAL and every other mode
                        // use the actual loader, with flag 1 or 0 respectively.
                        val loader: ConfigLoader = when (config.fetchMode) {
                            FetchMode.WAIT_FOR_ACTUAL -> ActualConfigLoader(repository, config, 1)
                            FetchMode.CACHE_ONLY -> CachedConfigLoader(repository, config)
                            else -> ActualConfigLoader(repository, config, 0)
                        }
                        holder.fetcher = loader
                        val active = holder.fetcher!!
                        // The first load is stored both as cached data and in latestRef before the
                        // provider factory is registered.
                        val snapshot = active.load()
                        active.cachedData = snapshot
                        active.latestRef.set(snapshot)
                        val factory = ProviderFactory(14)
                        // Registration takes the registry's class lock as well, so readers
                        // synchronised on that class see the new factory.
                        synchronized(ProviderRegistry::class.java) {
                            ProviderRegistry.provider = factory
                        }
                    }
                }
                // Launched on every invocation, whether or not this call performed the one-time
                // setup.
                initializer.scope.launch(block = RefreshBlock(initializer, 11))
                Unit
            }

            4 -> {
                val request = arg1 as ShareRequest
                val callback = request.callback as ResultCallback
                val state = request.state as ShareState
                val sharer = arg0 as Sharer
                // Cancellation is rethrown so the coroutine can stop normally; any other
                // throwable, from building the intent or starting the share, is captured as the
                // failure.
                val failure: Throwable? = try {
                    val intent = withContext(sharer.dispatcher as CoroutineDispatcher, TaskBlock(sharer, have as Map<*, *>, 6))
                    Sharer.startShare(sharer, intent as Intent)
                    null
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    e
                }
                // Only the failure path touches the callback here: the status is marked finished
                // and its pending entry cleared before the error is reported with the exception's
                // message.
                if (failure != null) {
                    val status = state.status as ShareStatus
                    status.finished.set(true)
                    status.pending = null
                    callback.error("Share failed", failure.message, failure)
                }
                Unit
            }

            5 -> {
                val firstRun = have as Ref.BooleanRef
                val source = arg0 as PresenceSource
                val cameras = p1 as List<*>
                Log.d("PipePresenceSrc", "Flow emitted new camera set: " + cameras.joinToString())
                // While monitoring is off, emitted sets are dropped without publishing.
                if (!(source.monitoring as AtomicBoolean).get()) {
                    Log.d("PipePresenceSrc", "Ignoring camera update because monitoring is stopped.")
                } else if (!firstRun.element) {
                    source.publish(cameras, null)
                } else {
                    Log.i("PipePresenceSrc", "Handling first camera set, triggering fresh query.")
                    awaitQuery(source.refresh())
                    // Cleared only after the query returns, so if awaitQuery throws, the next
                    // emission is again handled as the first one.
                    firstRun.element = false
                }
                Unit
            }

            6 -> {
                val store = arg0 as PreferenceStore
                // Reads only the first snapshot of the store; no snapshot, or no entry for the
                // key, both yield the default in arg1.
                val preferences = store.dataStore.data.firstOrNull()
                if (preferences != null) {
                    val value = preferences[have as Preferences.Key<Any>]
                    if (value != null) {
                        return value
                    }
                }
                arg1
            }

            7 -> {
                (arg0 as PreferenceStore).dataStore.edit(PreferenceWriteBlock(arg1 as Preferences.Key<*>, have as Long?, 2))
            }

            8 -> {
                val handler = arg0 as DeleteMessagesHandler
                val logger = handler.logger
                logger.debug("Validating host...")
                // The caller is validated first; a failed validation is passed on unchanged and
                // deleteMessages is never called.
                val validation = handler.interactor.validateHost(arg1 as CallerIdentity)
                var outcome: Result<Any?> = validation
                if (validation.isSuccess) {
                    logger.debug("Calling onDeleteMessages...")
                    outcome = Result.success(DeleteMessagesHandler.deleteMessages(handler) as OnDeleteMessagesResult)
                }
                val result: AidlResult<*> = toAidlResult(outcome)
                // An AidlException held as the value marks the failure case for logging; the
                // result is sent to the callback either way.
                if (result.value !is AidlException) {
                    logger.debug("On delete messages has successfully finished")
                } else {
                    logger.error("On delete messages has failed", result.error())
                }
                // A RemoteException while delivering the result over IPC is logged rather than
                // thrown, so the branch still completes.
                try {
                    (have as AsyncCallback).onResult(result)
                } catch (e: RemoteException) {
                    logger.error("On delete messages result by ipc has failed", e)
                }
                Unit
            }

            9 -> {
                val channel = arg0 as SendChannel<Any?>
                // Send may suspend; any failure becomes a closed result carrying its cause, and
                // success becomes success(Unit).
                val sent = runCatching { channel.send(have) }
                if (sent.isFailure) {
                    ChannelResult.closed<Unit>(sent.exceptionOrNull())
                } else {
                    ChannelResult.success(Unit)
                }
            }

            10 -> {
                val interactor = arg0 as PushInteractor
                val saved = (interactor.tokenRepository as TokenRepository).saveToken(have as String)
                // Topics are synced only after the token is saved; the save Result is returned
                // whether or not it succeeded.
                if (saved.isSuccess) {
                    (interactor.topicSync as TopicSync).sync()
                }
                saved
            }

            11 -> {
                // Forwards the parameters to the session's controller and suspends until its
                // deferred completes; await rethrows if it completed exceptionally.
                val deferred = CameraSession.controllerOf(arg0 as CameraSession)
                    .applyParameters(arg1 as Map<*, *>, have as CaptureOptions)
                (deferred as CompletableDeferred<*>).await()
            }

            12 -> {
                // Same pattern as branch 11, for submitting a capture request with its parameter
                // map.
                val deferred = CameraSession.controllerOf(arg0 as CameraSession)
                    .submit(arg1 as CaptureRequest, have as Map<*, *>)
                (deferred as CompletableDeferred<*>).await()
            }

            // Fails every queued capture request after a reset.
            13 -> {
                val captureQueue = have as CaptureQueue
                val mutex = captureQueue.mutex
                // The mutex is held for the whole drain, and the finally block releases it even if
                // completing a request throws.
                mutex.lock()
                try {
                    while (!captureQueue.pending.isEmpty()) {
                        // Requests without a result deferred are just removed; every other one
                        // fails with a CaptureFailure.
                        val request = captureQueue.pending.poll()
                        if (request != null) {
                            val result = request.result
                            if (result != null) {
                                result.completeExceptionally(CaptureFailure(3, "Capture request is cancelled due to a reset", null))
                            }
                        }
                    }
                } finally {
                    mutex.unlock(null)
                }
                Unit
            }

            14 -> {
                val tracker = arg0 as LayoutTracker
                val producer = p1 as ProducerScope<Any?>
                // The consumer forwards layout updates into the producer's channel.
                val consumer = LayoutConsumer(producer, 5)
                (tracker.backend as LayoutBackend).register(have as Activity, DirectExecutor(0), consumer)
                // Suspends until the flow's channel closes or its collector is cancelled, then
                // runs the unregister action for this consumer.
                producer.awaitClose(UnregisterAction(tracker, consumer, 7))
                Unit
            }

            15 -> {
                val shared = have as SharedFlowBuffer
                // Handles one sharing command for branch 16: START collects the upstream into the
                // shared buffer, STOP starts nothing.
                when (p1 as SharingCommand) {
                    SharingCommand.START -> (arg0 as Flow<Any?>).collect(shared)
                    SharingCommand.STOP -> {}
                    // Reset advances the replay start to head plus bufferSize, which empties the
                    // replay cache while keeping queued emissions.
                    SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> synchronized(shared) {
                        shared.updateBufferLocked(
                            shared.head() + shared.bufferSize,
                            shared.minCollectorIndex,
                            shared.head() + shared.bufferSize,
                            shared.head() + shared.bufferSize + shared.queueSize
                        )
                    }
                }
                Unit
            }

            // Starts sharing the upstream according to the sharing strategy.
            16 -> {
                val started = arg0 as SharingStarted
                val upstream = arg1 as Flow<Any?>
                val shared = have as SharedFlowBuffer
                // Eagerly starts collecting at once and never stops.
                if (started === SharingStarted.Eagerly) {
                    upstream.collect(shared)
                } else if (started === SharingStarted.Lazily) {
                    // Lazily suspends until SubscriberCheck accepts a subscription count, then
                    // collects for good.
                    shared.subscriptionCount().first(SubscriberCheck(2, 0))
                    upstream.collect(shared)
                } else {
                    // Other strategies turn each change in the subscription count into commands
                    // through the strategy, filter and de-duplicate them, and hand each to a
                    // branch-15 instance built over the same upstream and buffer.
                    val commands = TransformLatestFlow(
                        StartCommandBlock(started), shared.subscriptionCount(),
                        EmptyCoroutineContext, -2, BufferOverflow.SUSPEND
                    )
                    val distinct = FlowOperator(commands, CommandFilter(2, 0))
                        .distinctUntilChanged().distinctUntilChanged()
                    val handler = PushSuspendTask(upstream, shared, 15)
                    TransformLatestFlow(
                        CommandCollector(handler), distinct,
                        EmptyCoroutineContext, -2, BufferOverflow.SUSPEND
                    ).buffer(0).collect(NopCollector.INSTANCE)
                }
                Unit
            }

            17 -> {
                val store = have as StoreImpl
                val collector = p1 as FlowCollector<Any?>
                // The starting state is read inside the store's own scope before anything is
                // emitted.
                val startState = withContext(store.scope.coroutineContext, StoreTask(store, 2)) as State
                // DataState emits its value and continues; ReadFailure rethrows its error;
                // FinalState ends the flow without emitting; UninitializedState is a broken
                // precondition.
                if (startState is DataState) {
                    collector.emit(startState.value)
                } else if (startState is UninitializedState) {
                    Preconditions.checkFailed("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    return null
                } else if (startState is ReadFailure) {
                    throw startState.error
                } else if (startState is FinalState) {
                    return Unit
                }
                // Later values come from the in-memory state flow, passed through the store's
                // start step, a filter, a step tied to the starting state, value extraction and a
                // completion step.
                val states = store.inMemoryCache.flow as MutableStateFlow<*>
                val started = FlowOperator(StoreTask(store, 0), states, 2)
                val active = FlowOperator(started, CommandFilter(2, 1), 5)
                val fresh = FlowOperator(active, TaskBlock(startState, 15))
                val values = ValueAdapter(fresh, 15)
                val tracked = FlowOperator(values, CompletionTask(store), 1)
                collector.emitAll(tracked)
                Unit
            }

            // Queues an update for the write actor and waits for its result.
            18 -> {
                val store = arg0 as StoreImpl
                val scope = p1 as CoroutineScope
                val ack = CompletableDeferred<Any?>()
                // The message carries the update block, the ack, a snapshot of the current cached
                // state and the caller's context.
                val message = UpdateMessage(have as suspend (Any?) -> Any?, ack, store.inMemoryCache.currentState(), scope.coroutineContext)
                val actor = store.writeActor
                val sent = (actor.queue as Channel<Any?>).trySend(message)
                // A closed queue rethrows its close cause, or ClosedSendChannelException when it
                // closed normally.
                if (sent.isClosed) {
                    throw sent.exceptionOrNull() ?: ClosedSendChannelException("Channel was closed normally")
                }
                if (!sent.isSuccess) {
                    Preconditions.checkFailed("Check failed.")
                    return null
                }
                // Only the caller that raises the count from zero launches the actor's consumer;
                // e.g. three updates in a row see 0, 1 and 2, and only the first launches.
                if (((actor.counter as AtomicCounter).count as AtomicInteger).getAndIncrement() == 0) {
                    (actor.source as CoroutineScope).launch(block = LaunchBlock(actor, 21))
                }
                // Suspends until the actor completes the ack and returns the value or error it was
                // completed with.
                ack.await()
            }

            19 -> {
                val collector = arg0 as FlowCollector<Any?>
                val channelFlow = have as ChannelFlowBase
                val scope = p1 as CoroutineScope
                val context = channelFlow.context
                // An optional channel (-3) is produced with the default buffer (-2).
                val capacity = if (channelFlow.capacity == -3) -2 else channelFlow.capacity
                val overflow = channelFlow.onBufferOverflow
                val block = LaunchBlock(channelFlow, 23, false)
                val channel = Channel<Any?>(capacity, overflow)
                val producer = ProducerJob(scope.newCoroutineContext(context), channel)
                // ATOMIC start means the producer begins running its block even if the context is
                // cancelled before it starts.
                producer.start(CoroutineStart.ATOMIC, producer, block)
                // Drains the producer's channel into the downstream collector until it closes.
                collector.emitAll(producer)
                Unit
            }

            // Waits for every camera to close, then closes all remaining cameras.
            20 -> {
                val backend = have as CameraBackend
                // The closer list is read under the backend lock, but each closer is awaited after
                // the lock is released.
                val closers = synchronized(backend.lock) {
                    backend.closers
                }
                for (closer in closers) {
                    Log.d("CXCP", "Camera2Backend#shutdownAsync: Awaiting closure from $closer")
                    // A closer that fails to report closure is only logged; shutdown continues
                    // with the rest.
                    if (!closer.awaitClosed()) {
                        Log.w("CXCP", "Failed to await closure from $closer!")
                    }
                }
                Log.d("CXCP", "Camera2Backend#shutdownAsync: Closing all cameras (if any)")
                val devices = backend.devices
                devices.controller.state.closed.complete(Unit)
                val request = CloseAllRequest()
                val done = request.done
                // If the request cannot be queued, done is completed here so the await below
                // cannot hang.
                if (devices.requests.channel.trySend(request).isFailure) {
                    Log.e("CXCP", "Camera close all request failed!")
                    done.complete(Unit)
                }
                done.await()
                Unit
            }

            21 -> {
                ((arg0 as MultiHolder).fourth as BuilderFlow).collect(StateCollector(arg1 as String, have as CameraEvent, 3))
                Unit
            }

            else -> {
                val listener = have as CameraStateListener
                val cameraId = arg1 as String
                try {
                    ((arg0 as CameraManagerHolder).manager as CameraOpener).openCamera(cameraId, listener)
                    return null
                } catch (e: Exception) {
                    Log.w("CXCP", "Failed to open " + CameraIds.describe(cameraId), e)
                    val code = ErrorCodes.fromException(e)
                    // An error code of 0 reports nothing to the listener; any other code is sent
                    // as a camera error event with the exception.
                    if (code != 0) {
                        listener.reportError(null, CameraErrorEvent(ErrorSource.CAMERA2_EXCEPTION, CameraErrorCode(code), e, 2))
                    }
                    ErrorCodes.fromException(e)
                    return null
                }
            }
        }
    }
}
