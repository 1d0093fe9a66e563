/*
 * Checks PushSuspendTask's share, camera and layout jobs, each picked by the id passed last. Every
 * test wires real helpers over the Robolectric application, runs one task and inspects the
 * helper's state afterwards. That state is started activities, error callbacks, published camera
 * lists, submitted requests, failed captures, unregistered consumers or reported open errors.
 * Tasks that the code resumes with a value, such as id 5 with a camera set, get it as their
 * invocation argument.
 */
package app.tasks

import android.app.Activity
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import app.dispatch.CameraManagerHolder
import bridge.ResultCallback
import camera.CameraSession
import camera.CaptureQueue
import camera.CaptureRequest
import camera.PendingCapture
import captureoptions.CaptureOptions
import functions.TwoArgFunction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.*
import kotlinx.coroutines.flow.*
import layoutbackend.LayoutBackend
import layouttracking.LayoutTracker
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pipe.CameraBackend
import pipe.CameraCloser
import pipe.CameraDevices
import pipe.CameraOpener
import pipe.CameraStateListener
import share.ShareHelper
import sharerequest.ShareRequest
import sharestate.ShareState
import sharestate.ShareStatus
import support.CameraPresence

/** PushSuspendTask's share, camera and layout jobs: ids 4, 5, 11-14, 20 and the default branch. */
@RunWith(RobolectricTestRunner::class)
class PushSuspendTaskCameraTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun id4StartsTheShareOrReportsItsError() = runBlocking {
        val errors = ArrayList<String>()
        val callback = ResultCallback { code, message, _ -> errors.add("$code: $message") }
        val helper = ShareHelper(app, null)
        // Sharing plain text starts a chooser activity.
        PushSuspendTask(helper, ShareRequest(callback, ShareState()), mapOf("text" to "hi"), 4)(null)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
        val state = ShareState()
        // A missing source file is reported through the callback instead of thrown, and the share
        // state is marked finished.
        PushSuspendTask(helper, ShareRequest(callback, state), mapOf("paths" to listOf("/none/x.txt")), 4)(null)
        assertEquals(listOf("Share failed: /none/x.txt: The source file doesn't exist."), errors)
        assertTrue((state.status as ShareStatus).finished.get())
    }

    @Test
    fun id5QueriesAfreshForTheFirstCameraSetThenPublishes() = runBlocking {
        val presence = CameraPresence(app.getSystemService(CameraManager::class.java))
        val published = ArrayList<Any?>()
        presence.listeners.add(TwoArgFunction { cameras, _ -> published.add(cameras) })
        // firstRun starts true, so the first call queries the manager instead of using the given
        // set.
        val firstRun = Ref.BooleanRef().apply { element = true }
        // Set x is replaced by a fresh query, which finds no cameras and publishes an empty list.
        // Set y is then published as given.
        for (set in listOf("x", "y")) PushSuspendTask(presence, firstRun, 5)(listOf(set))
        // With monitoring off, set z is not published.
        presence.monitoring.set(false)
        PushSuspendTask(presence, firstRun, 5)(listOf("z"))
        assertEquals(listOf(emptyList<Any>(), listOf("y")), published)
    }

    @Test
    fun ids11And12ApplyParametersAndSubmitARequest() = runBlocking {
        val session = CameraSession()
        val request = CaptureRequest()
        // Id 11 keeps the parameters on the session. Id 12 merges them with its own into the
        // request and submits it.
        PushSuspendTask(session, mapOf("ae" to 1), CaptureOptions(), 11)(null)
        PushSuspendTask(session, request, mapOf("af" to 2), 12)(null)
        assertEquals(mapOf("ae" to 1, "af" to 2), request.parameters)
        assertEquals(listOf(request), session.controller.submitted)
    }

    @Test
    fun id13FailsEveryQueuedCaptureOnReset() = runBlocking {
        val queue = CaptureQueue()
        val result = CompletableDeferred<Any>()
        queue.pending.add(PendingCapture(result))
        // A capture without a deferred is dropped silently on reset.
        queue.pending.add(PendingCapture(null))
        PushSuspendTask(queue, 13)(null)
        // Reset fails each queued deferred with this message, empties the queue and leaves the
        // mutex unlocked.
        assertEquals("Capture request is cancelled due to a reset", result.getCompletionExceptionOrNull()?.message)
        assertTrue(queue.pending.isEmpty())
        assertFalse(queue.mutex.isLocked)
    }

    @Test
    fun id14SendsTheLayoutAndUnregistersOnClose() = runBlocking {
        val tracker = LayoutTracker(LayoutBackend())
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // first() takes the initial, empty layout and cancels the channelFlow. Closing the flow
        // runs the task's handler, which removes the consumer.
        assertEquals(emptyList<Any>(), channelFlow<Any?> { PushSuspendTask(tracker, activity, 14)(this) }.first())
        assertTrue(tracker.backend.consumers.isEmpty())
    }

    @Test
    fun id20AwaitsClosersThenClosesAllCameras() = runBlocking {
        // The devices get their own scope, which is cancelled once the task has returned.
        val scope = CoroutineScope(Dispatchers.Default)
        val devices = CameraDevices(scope)
        var closed = false
        devices.open.add(AutoCloseable { closed = true })
        val backend = CameraBackend(devices)
        // The closer has already signalled onClosed, so waiting on it returns at once.
        backend.closers.add(CameraCloser(10).apply { onClosed() })
        PushSuspendTask(backend, 20)(null)
        scope.cancel()
        assertTrue(closed)
        // Closing all cameras also completes the controller's closed state.
        assertTrue(devices.controller.state.closed.isCompleted)
    }

    @Test
    fun defaultBranchReportsAFailedOpen() = runBlocking {
        val opener = CameraOpener(app.getSystemService(CameraManager::class.java), Handler(Looper.getMainLooper()))
        val listener = CameraStateListener()
        // Id 22 falls to the default branch. Camera "9" is not present, so the open fails and the
        // listener gets error code 10.
        PushSuspendTask(CameraManagerHolder(opener), "9", listener, 22)(null)
        assertEquals(10, listener.errors.single().code.value)
    }
}
