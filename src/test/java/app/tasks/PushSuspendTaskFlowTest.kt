/*
 * Checks PushSuspendTask's queue, channel, flow and store jobs. Tasks that run until cancelled are
 * launched, driven by yielding until their effect shows, and then cancelled. Tasks that return are
 * invoked directly, each with the argument its branch reads: a scope, a sharing command, a flow
 * collector or nothing.
 */
package app.tasks

import channelflow.ChannelSource
import flowimpl.BuilderFlow
import flowimpl.SharedFlowBuffer
import holders.MultiHolder
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.*
import kotlinx.coroutines.flow.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pipe.CameraEvent
import pipe.ItemProcessor
import storecore.StoreImpl

/** PushSuspendTask's queue, channel, flow and store jobs: ids 0, 9, 15-19 and 21. */
@RunWith(RobolectricTestRunner::class)
class PushSuspendTaskFlowTest {
    @Test
    fun id0ProcessesQueuedItemsInTurnAndFinishesOnCancel() = runBlocking {
        val seen = CopyOnWriteArrayList<Any?>()
        // The queue runs with no cache; only the processor is used.
        val queue = PruningProcessingQueue(ItemProcessor { seen.add(it) }, null)
        queue.channel.trySend("a")
        queue.channel.trySend("b")
        val loop = launch { PushSuspendTask(queue, 0)(this) }
        // The test yields until both queued items have been processed, because the loop never
        // returns by itself.
        while (seen.size < 2) yield()
        loop.cancelAndJoin()
        assertEquals(listOf("a", "b"), seen)
        // Cancelling the loop also closes the queue's channel for sending.
        assertTrue(queue.channel.isClosedForSend)
    }

    @Test
    fun id9ReturnsTheSendOutcome() = runBlocking {
        val channel = Channel<Any?>(1)
        // Id 9 returns trySend's result. With capacity 1 the first send succeeds, and after close
        // the result reports closed.
        assertTrue((PushSuspendTask(channel, "x", 9)(null) as ChannelResult<*>).isSuccess)
        channel.close()
        assertTrue((PushSuspendTask(channel, "y", 9)(null) as ChannelResult<*>).isClosed)
    }

    @Test
    fun id15StartsCollectingAndResetsTheReplay() = runBlocking {
        val shared = SharedFlowBuffer(1)
        // START collects the upstream. With a replay of 1, only the last element, "b", is kept.
        PushSuspendTask(flowOf("a", "b"), shared, 15)(SharingCommand.START)
        assertEquals(listOf("b"), shared.replayCache)
        // Stop-and-reset needs no upstream and clears the replay cache.
        PushSuspendTask(null, shared, 15)(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
        assertEquals(emptyList<Any?>(), shared.replayCache)
    }

    @Test
    fun id16SharesTheUpstreamOnceSubscribed() = runBlocking {
        val eager = SharedFlowBuffer(1)
        // Eagerly shares at once, so the task returns after the finite upstream is done.
        PushSuspendTask(SharingStarted.Eagerly, flowOf("e"), eager, 16)(null)
        assertEquals(listOf("e"), eager.replayCache)
        val shared = SharedFlowBuffer(1)
        // WhileSubscribed waits for a subscriber, which first() provides. The task is launched
        // because it does not return on its own.
        val sharing = launch { PushSuspendTask(SharingStarted.WhileSubscribed(), flowOf("w"), shared, 16)(null) }
        assertEquals("w", shared.first())
        sharing.cancelAndJoin()
    }

    @Test
    fun ids17And18EmitTheStoreDataAndQueuedUpdates(): Unit = runBlocking {
        val store = StoreImpl("a", emptyList<Any>())
        val values = async { flow<Any?> { PushSuspendTask(store, 17)(this) }.take(2).toList() }
        // The test waits until the flow's collector is registered, so it sees the update.
        while (store.collectors.get() == 0) yield()
        // The two-argument form applies the update and returns the new value.
        assertEquals("a!", PushSuspendTask(store) { "$it!" }(this))
        assertEquals(listOf("a", "a!"), values.await())
        // take(2) cancels the collection, which brings the collector count back to 0.
        assertEquals(0, store.collectors.get())
        (store.writeActor.queue as Channel<*>).close()
        assertThrows(ClosedSendChannelException::class.java) { runBlocking { PushSuspendTask(store) { it }(this) } }
    }

    @Test
    fun id19CollectsWhatTheChannelFlowProduces() = runBlocking {
        val source = ChannelSource({ send(1); send(2) }, EmptyCoroutineContext, -3, BufferOverflow.SUSPEND)
        val got = ArrayList<Any?>()
        // coroutineScope waits until the producer has sent everything before the assertion.
        coroutineScope { PushSuspendTask(FlowCollector<Any?> { got.add(it) }, source, 19)(this) }
        assertEquals(listOf(1, 2), got)
    }

    @Test
    fun id21KeepsTheStatesOfOneCamera() = runBlocking {
        val events = BuilderFlow { emit("0" to "opened"); emit("1" to "opened"); emit("0" to "closed") }
        val event = CameraEvent()
        PushSuspendTask(MultiHolder(null, null, null, events), "0", event, 21)(null)
        // Only events for camera "0" are kept, in order; the "1" event is skipped.
        assertEquals(listOf("opened", "closed"), event.states)
    }
}
