/*
 * Tests the queue, store and flow kinds of BackgroundTask. Each test prepares a collaborator, runs
 * a task and checks what it leaves behind. That can be processed items, cache reads, DataStore
 * contents, migrated data, store values or collected flow elements. Message-driven kinds are fed
 * by filling a channel first and then running the task that drains it. A temporary directory backs
 * both the file cache and the DataStore file.
 */
package app.tasks

import actors.MessageActor
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey
import cache.CacheStore
import channelflow.ChannelSource
import channelflow.FlowOperator
import counters.AtomicCounter
import java.nio.file.Files
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.*
import kotlinx.coroutines.flow.*
import messages.QueuedMessage
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pipe.ItemProcessor
import processing.EventProcessor
import sink.ValueSink
import storage.JavaDataStorage
import store.MigrationScope
import store.StoreData
import storecore.StoreImpl
import storecore.UpdateMessage

/** BackgroundTask kinds of queues, stores and flows: 0, 5, 9, 10 and 18-25. */
@RunWith(RobolectricTestRunner::class)
class BackgroundTaskStoreTest {
	/**
	 * JUnit creates a new instance for each test, so every test gets its own temporary folder.
	 */
	private val folder = Files.createTempDirectory("bt").toFile()

	@Test
	fun kinds0And10ProcessAndReadThroughTheQueue() = runBlocking<Unit> {
		val seen = ArrayList<Any?>()
		// A file named k holding v is what the cache lookup for "k" finds.
		folder.resolve("k").writeText("v")
		val queue = PruningProcessingQueue(ItemProcessor { seen.add(it) }, CacheStore(folder))
		// Kind 0 passes the item straight to the processor.
		BackgroundTask(queue, "item", 0)(null)
		assertEquals(listOf("item"), seen)
		// Kind 10 reads from the cache. A key with no file gives null, not an exception.
		assertEquals(listOf("v", null), listOf(BackgroundTask(queue, "k", 10)(null), BackgroundTask(queue, "none", 10)(null)))
	}

	@Test
	fun kind5EditsAndRefusesANestedEdit() = runBlocking<Unit> {
		val storage = JavaDataStorage(folder.resolve("a.preferences_pb"))
		val key = intPreferencesKey("n")
		// Kind 5 hands the mutable preferences to the callback and persists them, so the data flow
		// then shows 1.
		BackgroundTask(storage, { p: Any? -> (p as MutablePreferences)[key] = 1 }, 5)(null)
		assertEquals(1, storage.dataStore.data.first()[key])
		// The nested callback starts another kind-5 edit on the same storage from inside the outer
		// edit.
		val nested = { _: Any? -> runBlocking { BackgroundTask(storage, { _: Any? -> }, 5)(null) } }
		val error = assertThrows(IllegalStateException::class.java) { runBlocking { BackgroundTask(storage, nested, 5)(null) } }
		assertTrue(error.message!!.startsWith("Don't call JavaDataStorage.edit() from within an existing edit() callback."))
		// The editing flag is cleared even after the refused nested edit, so later edits are not
		// blocked.
		assertFalse(storage.editing.get())
	}

	@Test
	fun kind18RunsTheMigrationsThatApplyThenTheirCleanUps() = runBlocking<Unit> {
		val cleaned = ArrayList<Int>()
		// Each migration applies only when the data equals from, and it moves the data to from +
		// 1. Its cleanup records from.
		fun migration(from: Int) = object : DataMigration<Any?> {
			override suspend fun shouldMigrate(currentData: Any?) = currentData == from
			override suspend fun migrate(currentData: Any?): Any? = from + 1
			override suspend fun cleanUp() { cleaned.add(from) }
		}
		val scope = MigrationScope(1)
		// Traced: 1 becomes 2 through migration(1), migration(5) is skipped, and migration(2)
		// gives 3. Only the two that ran clean up, in order.
		BackgroundTask(listOf(migration(1), migration(5), migration(2)), null, 18)(scope)
		assertEquals(3, scope.data)
		assertEquals(listOf(1, 2), cleaned)
	}

	@Test
	fun kind19TransformsTheStoreValue() = runBlocking<Unit> {
		// The two-argument form applies the lambda to the store value: 1 becomes 2.
		assertEquals(2, BackgroundTask({ v: Any? -> (v as Int) + 1 }, StoreData(1))(null))
	}

	@Test
	fun kinds20And21DrainTheActorIntoTheStore() = runBlocking<Unit> {
		val store = StoreImpl(1, emptyList<Any>())
		val queue = Channel<Any?>(Channel.UNLIMITED)
		// A kind-20 task serves as the actor's consumer, applying each message to the store. The
		// actor reads from the queue filled below.
		val actor = MessageActor(this, BackgroundTask(store, 20, true), queue, AtomicCounter())
		// With the counter still at zero, kind 21 throws IllegalStateException.
		assertThrows(IllegalStateException::class.java) { runBlocking { BackgroundTask(actor, 21)(null) } }
		val acks = List(3) { CompletableDeferred<Any?>() }
		queue.send(UpdateMessage({ v -> (v as Int) + 1 }, acks[0], null, EmptyCoroutineContext))
		queue.send(UpdateMessage({ throw IllegalArgumentException("bad update") }, acks[1], null, EmptyCoroutineContext))
		queue.send(UpdateMessage({ v -> (v as Int) * 10 }, acks[2], null, EmptyCoroutineContext))
		(actor.counter as AtomicCounter).count.set(3)
		BackgroundTask(actor, 21)(null)
		// Traced: 1 + 1 = 2. The failing update fails only its own ack and leaves 2, and then 2 ×
		// 10 = 20.
		assertEquals(2, acks[0].await())
		assertThrows(IllegalArgumentException::class.java) { runBlocking { acks[1].await() } }
		assertEquals(20, acks[2].await())
		assertEquals(0, (actor.counter as AtomicCounter).count.get())
	}

	@Test
	fun kind22ProcessesEventsUntilTheChannelCloses() = runBlocking<Unit> {
		val seen = ArrayList<Any?>()
		val processor = EventProcessor { seen.add(it) }
		processor.events.send(QueuedMessage("a"))
		processor.events.send(QueuedMessage("b"))
		// Closing the channel first ends the loop after the two queued events, so the task
		// returns.
		processor.events.close()
		BackgroundTask(processor, 22)(null)
		assertEquals(listOf("a", "b"), seen)
	}

	@Test
	fun kinds9And23To25CollectAndEmit() = runBlocking<Unit> {
		val source = ChannelSource({ send(1); send(2) }, EmptyCoroutineContext, -2, BufferOverflow.SUSPEND)
		// Kind 23 sends each value the source produces into the producer's channel.
		assertEquals(listOf(1, 2), produce<Any?> { BackgroundTask(source, 23, true)(this) }.toList())
		val operator = FlowOperator(flowOf(3, 4))
		assertEquals(listOf(3, 4), flow<Any?> { BackgroundTask(operator, 24, true)(this) }.toList())
		// Kind 25 emits its invocation argument into the collector it was built with.
		assertEquals(listOf(5), flow<Any?> { BackgroundTask(this, 25, true)(5) }.toList())
		val sink = ValueSink()
		BackgroundTask(flowOf(6, 7), sink, 9)(null)
		// Kind 9 collects the whole flow, and the sink keeps the last value, 7.
		assertEquals(7, sink.value)
	}
}
