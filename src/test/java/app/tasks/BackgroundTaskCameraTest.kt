/*
 * Exercises the camera kinds of BackgroundTask under Robolectric. Each test builds a task from its
 * collaborators plus a kind number, then invokes it with null or with a channel scope to send
 * into. All tests share one application context, its CameraManager and a CameraThreads backed by a
 * started HandlerThread. Cameras are added through the shadow manager, which makes the
 * availability callbacks fire. For kinds that wait, the test launches the task and yields so it
 * suspends. Only then does it end the watched job, and it checks the effect afterwards.
 */
package app.tasks

import actors.MessageActor
import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraManager
import android.os.*
import android.util.Size
import components.GraphComponents
import di.ValueProvider
import graph.*
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import pipe.CameraAvailabilityMonitor
import pipe.CameraListSource
import query.FeatureCombinationQueryImpl
import shared.*
import torch.TorchRecovery

/** BackgroundTask kinds of the camera: 8, 12-17, 26, 27 and else. */
@RunWith(RobolectricTestRunner::class)
class BackgroundTaskCameraTest {
	private val context: Context = RuntimeEnvironment.getApplication()
	private val manager = context.getSystemService(CameraManager::class.java)
	/**
	 * The HandlerThread is started before its looper is read, because an unstarted HandlerThread
	 * has no looper to hand to the Handler.
	 */
	private val threads = CameraThreads(Handler(HandlerThread("camera").apply { start() }.looper))

	/**
	 * Each id gets fresh characteristics. Adding it through the shadow is what the availability
	 * and list tasks below react to.
	 */
	private fun addCamera(id: String) = shadowOf(manager).addCamera(id, ShadowCameraCharacteristics.newCameraCharacteristics())

	@Test
	fun kinds8And12ActOnceTheirJobsEnd() = runBlocking<Unit> {
		val torch = TorchControl()
		val capture = PendingCapture(Job())
		val tracker = CaptureTracker().apply { pending.captures.add(capture) }
		val tasks = listOf(launch { BackgroundTask(listOf(capture.job), TorchRecovery(torch), 8)(null) },
			launch { BackgroundTask(capture, tracker, 12)(null) })
		// The yield lets both launched tasks start and suspend on the still-active job, so this
		// assertion sees the state before either task has acted.
		yield()
		assertTrue(torch.applied.isEmpty() && tracker.pending.captures.contains(capture))
		// Cancelling the job counts as its end, so both tasks resume.
		capture.job.cancel()
		tasks.joinAll()
		// After the job ended, kind 8 applied 0 and then 2 to the torch through TorchRecovery, and
		// kind 12 dropped the capture from the pending set.
		assertEquals(listOf(0, 2), torch.applied)
		assertFalse(tracker.pending.captures.contains(capture))
	}

	@Test
	fun kind13SubmitsThroughThePipeline() = runBlocking<Unit> {
		val processor = CaptureProcessor(CapturePipeline { "result-$it" })
		// Kind 13 maps each request through the pipeline in list order: 1 gives "result-1" and 2
		// gives "result-2".
		assertEquals(listOf("result-1", "result-2"), BackgroundTask(processor, listOf(1, 2))(null))
	}

	@Test
	fun kind14AnswersOnlyStatus1AsSupported() = runBlocking<Unit> {
		val session = GraphSession()
		// The ask helper builds a kind-14 query for one 640x480 output of the given format against
		// the shared session. Each call makes a new task, so every run reads the current session
		// state.
		fun ask(format: Int) = BackgroundTask(FeatureCombinationQueryImpl(session), SessionQuery(SessionConfig(
			listOf(StreamSpec(listOf(OutputSpec(Size(640, 480), format, 1L)))), emptyMap())), 14)
		session.state.current.set(GraphComponents(null))
		// With no feature query in the components, the task throws instead of answering false.
		assertThrows(IllegalStateException::class.java) { runBlocking { ask(ImageFormat.JPEG)(null) } }
		session.state.current.set(GraphComponents(FeatureQuery(setOf(ImageFormat.JPEG))))
		// JPEG is in the supported set, so it answers true. YUV_420_888 is not, so it answers
		// false.
		assertEquals(listOf(true, false), listOf(ask(ImageFormat.JPEG)(null), ask(ImageFormat.YUV_420_888)(null)))
		// A closed session fails again, even though a feature query is now present.
		session.closed = true
		assertThrows(IllegalStateException::class.java) { runBlocking { ask(ImageFormat.JPEG)(null) } }
	}

	@Test
	fun kinds15To17AwaitAndPropagateOutcomes() = runBlocking<Unit> {
		val failed = CompletableDeferred<Any?>().apply { completeExceptionally(IllegalStateException("failed")) }
		val later = CompletableDeferred<Any?>()
		// The task starts before later is completed, so kind 15 has to suspend on the first
		// deferred. The results keep list order.
		val result = async { BackgroundTask(listOf<Deferred<Any?>>(later, CompletableDeferred(2)), "request", 15)(null) }
		later.complete(1)
		assertEquals(listOf(1, 2), result.await())
		// A single exceptionally completed deferred makes the whole task rethrow that exception.
		assertThrows(IllegalStateException::class.java) { runBlocking { BackgroundTask(listOf(failed), null, 15)(null) } }
		val target = CompletableDeferred<Any?>()
		// In the two-argument form, the deferred returned by the lambda supplies the value that
		// completes target.
		BackgroundTask({ CompletableDeferred("value") }, target)(null)
		assertEquals("value", target.await())
		val targets = arrayListOf(CompletableDeferred<Any?>(), CompletableDeferred<Any?>())
		// Kind 17 pairs each batch deferred with the target at the same index. The value 1
		// completes targets[0], and the failure is passed to targets[1] instead of being thrown by
		// the task.
		BackgroundTask(RequestBatch(listOf(CompletableDeferred(1), failed)), targets, 17)(null)
		assertEquals(1, targets[0].await())
		assertThrows(IllegalStateException::class.java) { runBlocking { targets[1].await() } }
	}

	@Test
	fun kinds26To28SendAvailabilityAndCameraLists() = runBlocking<Unit> {
		// The open helper runs a task as a producer with an unlimited buffer. Every sent value
		// waits for tryReceive and never suspends the task.
		fun CoroutineScope.open(task: BackgroundTask) = produce<Any?>(capacity = Channel.UNLIMITED) { task(this) }
		val changes = open(BackgroundTask(MessageActor(ValueProvider { manager }, threads, null, null), 26, true))
		val monitored = open(BackgroundTask(CameraAvailabilityMonitor(threads, manager), 27, true))
		// The yield lets both producers register their callbacks before a camera appears.
		yield()
		addCamera("0")
		// Kind 26 sends (id, available) pairs, while kind 27 sends the whole id list.
		assertEquals(listOf("0" to true, listOf("0")), listOf(changes.tryReceive().getOrNull(), monitored.tryReceive().getOrNull()))
		val listed = open(BackgroundTask(CameraListSource(ValueProvider { manager }, threads), 28, true))
		yield()
		addCamera("1")
		// Kind 28 first sends the current list, which holds the earlier camera 0. After camera 1
		// is added, it sends the updated list.
		assertEquals(listOf(listOf("0"), listOf("0", "1")), listOf(listed.tryReceive().getOrNull(), listed.tryReceive().getOrNull()))
		// The producers never finish on their own, so cancelling the children is what lets
		// runBlocking return.
		coroutineContext.cancelChildren()
	}
}
