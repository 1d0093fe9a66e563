/*
 * Drives TaskRunnable, which dispatches on an integer kind over its two constructor arguments,
 * together with the encoder, capture, camera registry, data source, surface, network and wake-lock
 * classes it reaches. Each test builds the objects a kind expects, runs the task synchronously
 * through the run helper and inspects rec.got or the objects' fields. The encoder helper routes a
 * MediaEncoder's callbacks to rec through a direct executor, so results are in place before the
 * assertions. Where work is posted, the main looper is idled first.
 */
package camera.pipeline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.Bitmap;
import android.media.*;
import android.net.*;
import android.os.*;
import android.telephony.*;
import androidx.lifecycle.*;
import audio.AudioServices;
import auth.SignInResponse;
import camera.*;
import cameraimpl.*;
import cameraimpl.CameraRegistry;
import capture.*;
import futures.*;
import handlers.*;
import holders.StateHolder;
import id.Forwarder;
import java.io.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicBoolean;
import locks.WakeLockAccess;
import media.*;
import observing.LiveDataSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import power.WakeLockController;
import results.OutputResults;
import state.ActiveState;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    final Rec rec = new Rec();
    final Executor direct = Runnable::run;
    final Context context = RuntimeEnvironment.getApplication();

    static void run(Object first, Object second, int kind) {
        new TaskRunnable(first, second, kind).run();
    }

    /**
     * Expects the task to throw a RuntimeException and returns its message for comparison.
     */
    static String failure(Runnable task) {
        return assertThrows(RuntimeException.class, task::run).getMessage();
    }

    /**
     * Fixes the encoder's state and routes its callbacks inline to rec.
     */
    MediaEncoder encoder(MediaEncoder.State state) {
        var encoder = new MediaEncoder("enc", direct);
        encoder.state = state;
        encoder.callback = rec;
        encoder.callbackExecutor = direct;
        return encoder;
    }

    @Test
    public void codecErrorIsHandledInActiveStatesOnly() throws Exception {
        // CodecException's constructor is not public, so reflection builds one.
        var make = MediaCodec.CodecException.class.getDeclaredConstructor(int.class, int.class, String.class);
        make.setAccessible(true);
        var error = make.newInstance(1, 1, "codec");
        for (var state : MediaEncoder.State.values()) {
            var encoder = encoder(state);
            rec.got.clear();
            run(new CodecCallback(encoder), error, 1);
            // Only states with ordinal 1 to 6 handle the error by reporting stopped and moving to
            // ERROR; the others ignore it and keep their state.
            boolean handled = state.ordinal() >= 1 && state.ordinal() <= 6;
            assertEquals(state.name(), handled ? List.of("stopped") : List.of(), rec.got);
            assertEquals(handled ? MediaEncoder.State.ERROR : state, encoder.state);
        }
        // A null state is rejected with a message naming it.
        assertEquals("Unknown state: null", failure(() -> run(new CodecCallback(encoder(null)), error, 1)));
    }

    @Test
    public void outputFormatReachesListenerUnlessResetOrIdle() {
        var format = new MediaFormat();
        var callback = new CodecCallback(encoder(MediaEncoder.State.STARTED));
        run(callback, format, 2);
        run(new CodecCallback(encoder(MediaEncoder.State.RELEASED)), format, 2);
        callback.codecReset = true;
        // After codecReset is set the callback forwards nothing, and the RELEASED encoder
        // forwarded nothing either, so only the first format arrives.
        run(callback, format, 2);
        assertEquals(List.of(format), rec.got);
    }

    @Test
    public void valuesReachTheirCallbacks() {
        var output = new EncoderOutput();
        var response = new SignInResponse();
        var error = new Exception("no");
        // Each kind hands its second argument to the matching callback on the first; kind 21 takes
        // an observer and executor pair as its first argument.
        run(rec, ActiveState.ACTIVE, 0);
        run(rec, output, 4);
        run(new Forwarder(rec), "forwarded", 5);
        run(Map.entry(rec, direct), new DataResult("live"), 21);
        run(rec, error, 24);
        run(rec, response, 25);
        // Kind 22 sets AudioServices.audioManager from the context before calling back, so the
        // callback sees the system audio service.
        run(context, (InitCallback) () -> rec.got.add(AudioServices.audioManager), 22);
        assertEquals(List.of(ActiveState.ACTIVE, output, "forwarded", "live", error, response, context.getSystemService(Context.AUDIO_SERVICE)), rec.got);
        var out = new ByteArrayOutputStream();
        // Kind 23 copies every byte of the input stream into the output stream.
        run(new ByteArrayInputStream(new byte[] {1, 2}), out, 23);
        assertArrayEquals(new byte[] {1, 2}, out.toByteArray());
    }

    /**
     * captured sets whether the capture future reports done, which decides whether final results
     * are accepted.
     */
    ProcessingTask task(boolean captured, File file) {
        var capture = new ResultSlot();
        capture.done = captured;
        return new ProcessingTask(7, new RequestTracker(new CaptureCallbacks(direct, rec, new FileSaveCallback(file, rec)), capture));
    }

    @Test
    public void captureResultsReachTheAppAndFinishTheRequest() {
        var file = new File("shot.jpg");
        var task = task(true, file);
        var bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        var image = new CapturedImage();
        var error = new CaptureException("save");
        // Kinds 6 to 9 deliver postview, captured image, final results and error; final results
        // reach rec as the saved file's absolute path.
        run(task, bitmap, 6);
        run(task, image, 7);
        run(task, new OutputResults(), 8);
        run(task, error, 9);
        assertEquals(List.of(bitmap, image, file.getAbsolutePath(), error), rec.got);
        // After these calls the tracker is marked finished.
        assertTrue(task.tracker.finished);
        // Kind 11 on callbacks without a save callback fails with this message.
        assertEquals("One and only one callback is allowed.", failure(() -> run(new CaptureCallbacks(direct, rec, null), error, 11)));
    }

    @Test
    public void finalResultsBeforeCaptureFailAndAbortedOnesAreDropped() throws Exception {
        var task = task(false, new File("x"));
        var image = new CapturedImage();
        Object[] results = {image, new OutputResults(), new CaptureException("x")};
        for (int kind = 7; kind <= 9; kind++) {
            int k = kind;
            // While the capture future is not done, each final-result kind fails the same way.
            assertEquals("onImageCaptured() must be called before onFinalResult()", failure(() -> run(task, results[k - 7], k)));
        }
        // Once aborted, results are dropped: the image is closed, nothing reaches rec and the
        // tracker stays unfinished.
        task.tracker.aborted = true;
        run(task, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 6);
        for (int kind = 7; kind <= 9; kind++) {
            run(task, results[kind - 7], kind);
        }
        assertTrue(image.closed);
        assertTrue(rec.got.isEmpty());
        assertFalse(task.tracker.finished);
        String[] offMain = new String[1];
        // Off the main thread, kind 7 fails its thread check before anything else is checked.
        var thread = new Thread(() -> offMain[0] = failure(() -> run(task, image, 7)));
        thread.start();
        thread.join();
        assertEquals("Not in application's main thread", offMain[0]);
    }

    @Test
    public void requestAndRegistryRemovals() {
        var queue = new RequestQueue();
        var tracker = task(true, null).tracker;
        queue.inFlight.add(tracker);
        // Kind 10 removes the tracker from the in-flight list.
        run(queue, tracker, 10);
        assertTrue(queue.inFlight.isEmpty());
        var owner = new RegistryOwner();
        var kept = new TargetKey("2");
        for (var key : List.of(new TargetKey("1"), new TargetKey("1"), kept)) {
            owner.registry.entries.put(key, key.id);
        }
        // Kind 13 removes every registry entry whose key matches one in the set, leaving only the
        // key with id 2.
        run(owner, Set.of(new TargetKey("1")), 13);
        assertEquals(Set.of(kept), owner.registry.entries.keySet());
    }

    @Test
    public void cameraInfoDetachesLifecycleAndTakesEvents() {
        var camera = new InternalCamera();
        LifecycleOwner lifecycle = () -> null;
        camera.info.lifecycles.add(lifecycle);
        var event = new CameraEvent();
        // Kind 14 detaches the lifecycle from the camera's info; kind 15 records the event as the
        // latest one.
        run(new CameraEntry(camera), lifecycle, 14);
        run(camera, event, 15);
        assertTrue(camera.info.lifecycles.isEmpty());
        assertSame(event, camera.info.lastEvent);
    }

    @Test
    public void removingTheLastCameraCompletesTheReleaseOnce() {
        var registry = new CameraRegistry();
        var first = new CameraEntry(new InternalCamera());
        var last = new CameraEntry(new InternalCamera());
        registry.cameras.addAll(List.of(first, last));
        var completer = new ResultCompleter();
        completer.future = new CompleterFuture(completer);
        registry.releaseCompleter = completer;
        registry.releaseFuture = completer.future;
        // Removing one camera while another remains leaves the release future pending.
        run(registry, first, 16);
        assertFalse(completer.future.isDone());
        // Removing the last camera completes the release future and clears both registry fields.
        run(registry, last, 16);
        assertTrue(completer.future.isDone());
        assertNull(registry.releaseCompleter);
        assertNull(registry.releaseFuture);
        registry.cameras.add(first);
        // With the fields cleared, a further removal throws NullPointerException, so the release
        // completes at most once.
        assertThrows(NullPointerException.class, () -> run(registry, first, 16));
    }

    @Test
    public void sourcesHandTheirValueToObserversAndCompleters() throws Exception {
        // A FutureHolder reports its fixed value to the listener at once.
        new FutureHolder("fixed").addStateListener(direct, rec);
        var live = new LiveData();
        var source = new LiveDataSource(live);
        source.addStateListener(direct, rec);
        // Before the LiveData has a value, fetching fails with this cause, and the registration
        // above heard nothing.
        var e = assertThrows(ExecutionException.class, () -> source.fetchData().get());
        assertEquals("Observable has not yet been initialized with a value.", e.getCause().getMessage());
        live.value = new DataResult("live");
        // After a value is set, a new registration hears it.
        source.addStateListener(direct, rec);
        assertEquals("live", source.fetchData().get());
        assertEquals(List.of("fixed", "live"), rec.got);
    }

    @Test
    public void surfaceTerminationCountsDownOrFails() {
        var terminated = new ResultSlot();
        var surface = new TrackedSurface(terminated);
        // activeCount is static and shared across tests, so changes are measured from its value
        // here.
        int active = TrackedSurface.activeCount.get();
        terminated.set(null);
        // Kind 18 on a normally terminated surface lowers the count by one.
        run(surface, "trace", 18);
        assertEquals(active - 1, TrackedSurface.activeCount.get());
        var failed = new ResultSlot();
        failed.fail(new IOException());
        var broken = new TrackedSurface(failed);
        broken.useCount = 2;
        // A failed termination throws with closed and use_count in the message and leaves the
        // count unchanged.
        assertTrue(failure(() -> run(broken, "trace", 18)).endsWith("[closed: false, use_count: 2] terminated with unexpected exception."));
        assertEquals(active, TrackedSurface.activeCount.get());
    }

    @Test
    public void stateHolderKeepsTransformAndPostsWhileLooperLives() throws Exception {
        functions.Transform increment = v -> (Integer) v + 1;
        // Kind 26 applies the transform, turning 1 into 2, and posts the new value to rec on the
        // main looper.
        run(new StateHolder(1, new LooperHandler(new Handler(Looper.getMainLooper())), rec), increment, 26);
        shadowOf(Looper.getMainLooper()).idle();
        var thread = new HandlerThread("ended");
        thread.start();
        var ended = thread.getLooper();
        // The looper is quit before use, so anything posted to it is never delivered.
        thread.quit();
        thread.join();
        var stale = new StateHolder(5, new LooperHandler(new Handler(ended)), rec);
        run(stale, increment, 26);
        // The holder still stores 6, but rec never hears it, leaving only the 2.
        assertEquals(6, stale.value);
        assertEquals(List.of(2), rec.got);
    }

    void network(int type, int subtype, boolean connected) {
        // Replaces the active network that ConnectivityManager reports.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, connected));
    }

    @Test
    public void watcherMapsNetworkTypeAndSubtypeOnConnectivityChange() {
        network(ConnectivityManager.TYPE_WIFI, 0, true);
        var watcher = new NetworkStateWatcher(context, direct);
        // The watcher registers for the connectivity broadcast; idling delivers it.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, watcher.networkType);
        // Kind 28 calls this receiver with the context as though the broadcast had arrived,
        // re-reading the network each time.
        var receiver = new ActionReceiver(watcher, 2);
        // {type, subtype (TelephonyManager network type), expected}: GPRS, UMTS, IWLAN, NR, unknown, ethernet, other.
        int[][] cases = {{0, 1, 3}, {0, 3, 4}, {4, 18, 2}, {5, 20, 9}, {0, 0, 6}, {9, 0, 7}, {7, 0, 8}};
        for (int[] c : cases) {
            network(c[0], c[1], true);
            run(receiver, context, 28);
            assertEquals(c[0] + "/" + c[1], c[2], watcher.networkType);
        }
        // A disconnected network maps to 1 regardless of its type.
        network(1, 0, false);
        run(receiver, context, 28);
        assertEquals(1, watcher.networkType);
        // From SDK 31, LTE is told apart from 5G NSA by the telephony display info.
        shadowOf(context.getSystemService(TelephonyManager.class)).setTelephonyDisplayInfo(ShadowTelephonyManager.createTelephonyDisplayInfo(
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA));
        network(0, TelephonyManager.NETWORK_TYPE_LTE, true);
        run(receiver, context, 28);
        assertEquals(10, watcher.networkType);
    }

    @Test
    public void wakeLockThreadStartsOnlyWhileFlagIsSet() throws Exception {
        var access = new WakeLockAccess(context);
        var controller = new WakeLockController(access);
        // A false flag starts no wake-lock thread.
        run(controller, new AtomicBoolean(false), 99);
        assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("ExoPlayer:WakeLockManager")));
        run(controller, new AtomicBoolean(true), 99);
        // The thread takes the lock asynchronously, so this polls up to 100 times at 20 ms, about
        // two seconds.
        for (int i = 0; i < 100 && !access.wakeLock.isHeld(); i++) {
            Thread.sleep(20);
        }
        assertTrue(access.wakeLock.isHeld());
    }
}
