/*
 * Runs DispatchTask through each kind except 7, where the kind number picks what is done with a
 * target and a payload. Each test builds the objects that kind expects, runs the task on the test
 * thread and checks the effect, often through seen, which method-reference callbacks fill in
 * order.
 */
package app.dispatch;

import static org.junit.Assert.*;

import activity.ContextListener;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.HandlerThread;
import android.view.View;
import android.widget.FrameLayout;
import async.PendingFuture;
import audio.*;
import callback.CallbackHolder;
import camera.*;
import camera.pipeline.CameraStateProvider;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import completion.Completer;
import config.ConfigOptions;
import core.*;
import flow.Emitter;
import futures.ResultCallback;
import graph.*;
import intents.IntentHandler;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.*;
import jobs.CancellableJob;
import lazy.Lazy;
import media.MediaEvent;
import observers.Observer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import playback.PlaybackHandler;
import presence.*;
import resources.ResourceHandle;
import rtsp.MessageSender;
import runtime.*;
import runtime.SessionConfig;
import setup.SetupInfo;
import state.StateSnapshot;
import tasks.CompletionSource;
import util.ValueConsumer;
import video.*;
import work.ValueProducer;

/** DispatchTask kinds other than 7. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    /**
     * A new list per test, as JUnit creates a fresh instance for each test method.
     */
    final List<Object> seen = new ArrayList<>();

    /**
     * Runs synchronously, so effects not handed to another executor or thread are visible once it
     * returns.
     */
    static void run(Object target, Object payload, int kind) {
        new DispatchTask(target, payload, kind).run();
    }

    /**
     * 8000 Hz mono 16-bit with a 1024-byte buffer; Runnable::run keeps the stream's work inline,
     * while a shut-down pool makes it reject.
     */
    static MicrophoneSource microphone(Executor executor) {
        return new MicrophoneSource(new AudioStream(new AudioRecord(1, 8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, 1024), executor));
    }

    /**
     * A SetupInfo holding an OutputSink is accepted; one holding a String fails the cast even with
     * a null target.
     */
    @Test
    public void kind0NeedsAnOutputSink() {
        run(new ConfigOptions(List.of("a")), new SetupInfo(new OutputSink()), 0);
        assertThrows(ClassCastException.class, () -> run(null, new SetupInfo("sink"), 0));
    }

    /**
     * The first run matches the active token and refreshes, which swaps in a new token; the second
     * carries the old one and does nothing.
     */
    @Test
    public void kind3RefreshesOnlyForTheActiveToken() {
        StreamController controller = new StreamController(() -> seen.add("refresh"));
        StateToken token = controller.activeToken;
        run(controller, token, 3);
        run(controller, token, 3);
        assertEquals(List.of("refresh"), seen);
    }

    /**
     * Kind 4 takes the observer as target and its registry as payload, dropping it from both the
     * list and the entry map.
     */
    @Test
    public void kind4RemovesTheObserverFromListAndEntries() {
        RegisteredObserver observer = new RegisteredObserver();
        StateObserverRegistry registry = new StateObserverRegistry();
        registry.observers.register(observer);
        registry.entries.put(observer, "executor");
        run(observer, registry, 4);
        assertTrue(registry.observers.items.isEmpty() && registry.entries.isEmpty());
    }

    /**
     * Before create the listener gets nothing; create attaches a context, and then the activity is
     * delivered once.
     */
    @Test
    public void kind5HandsTheActivityToTheListenerOnceItHasAContext() {
        ActivityController<SignInHubActivity> controller = Robolectric.buildActivity(SignInHubActivity.class);
        run(controller.get(), (ContextListener) seen::add, 5);
        assertTrue(seen.isEmpty());
        controller.create();
        assertEquals(List.of(controller.get()), seen);
    }

    /**
     * startViewTransition keeps the removed child attached to its parent until the transition
     * ends; kind 6 ends it, detaching the child.
     */
    @Test
    public void kind6EndsTheChildTransition() {
        FrameLayout layout = new FrameLayout(RuntimeEnvironment.getApplication());
        View child = new View(layout.getContext());
        layout.addView(child);
        layout.startViewTransition(child);
        layout.removeView(child);
        assertSame(layout, child.getParent());
        run(layout, child, 6);
        assertNull(child.getParent());
    }

    /**
     * Built with a null third argument, the task writes the payload bytes to the sender's stream,
     * inline through Runnable::run.
     */
    @Test
    public void kind8WritesTheBytesToTheSenderOutput() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DispatchTask(new MessageSender(out, Runnable::run), new byte[]{1, 2}, null).run();
        assertArrayEquals(new byte[]{1, 2}, out.toByteArray());
    }

    /**
     * Kind 9 registers an Observer and kind 12 a StateListener with the list given as payload, in
     * call order.
     */
    @Test
    public void kinds9And12RegisterWithTheList() {
        ObserverList list = new ObserverList();
        Observer observer = new Observer() { };
        StateListener listener = new StateListener() { };
        run(observer, list, 9);
        run(listener, list, 12);
        assertEquals(List.of(observer, listener), list.items);
    }

    /**
     * Kind 10 ends the camera runtime: the first run stops the presence monitor, resetting the
     * tracker, cancelling the id collection job and closing the graph's handle, then shuts the
     * pool and quits the handler thread. The second run skips the monitor but still does the rest
     * and completes its completer.
     */
    @Test
    public void kind10StopsTheMonitorOnceAndEndsTheRuntimeEveryTime() throws Exception {
        StateTracker tracker = new StateTracker();
        tracker.count = 2;
        tracker.pending.add("0");
        CameraIdSource ids = new CameraIdSource();
        ids.collecting.set(true);
        FutureTask<Object> job = new FutureTask<>(() -> null);
        ids.collectJob = new CancellableJob(job);
        ResourceHandle handle = new ResourceHandle();
        GraphController graph = new GraphController(new GraphOwner(() -> handle));
        Lazy lazy = new Lazy(() -> graph);
        // Forcing the lazy value creates the graph, so there is an open handle for the stop to
        // close.
        lazy.getValue();
        ExecutorService pool = Executors.newSingleThreadExecutor();
        HandlerThread thread = new HandlerThread("camera");
        thread.start();
        CameraRuntime runtime = new CameraRuntime(new PresenceMonitor(tracker, ids, lazy), new LockedExecutor(pool), thread);
        Completer first = new Completer();
        Completer second = new Completer();
        run(runtime, first, 10);
        run(runtime, second, 10); // a second graph close would throw
        assertTrue(!tracker.active && tracker.count == 0 && tracker.pending.isEmpty() && ids.collectJob == null);
        assertTrue(job.isCancelled() && handle.closed && pool.isShutdown());
        // The thread quits on its own, so the test waits up to 5 seconds before checking it has
        // ended.
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertTrue(first.done && second.done);
    }

    /**
     * The target is released first, then the payload unless it is null.
     */
    @Test
    public void kind11ReleasesTheTargetThenTheOptionalSecond() {
        run((ReleasableResource) () -> seen.add("a"), (ReleasableResource) () -> seen.add("b"), 11);
        run((ReleasableResource) () -> seen.add("c"), null, 11);
        assertEquals(List.of("a", "b", "c"), seen);
    }

    /**
     * Each of these kinds passes the payload to the target's single method, so seen lists payloads
     * in run order.
     */
    @Test
    public void kinds1And2And13And18And21And22HandThePayloadToTheTarget() {
        Runnable runnable = () -> { };
        RecordingEvent recording = new RecordingEvent();
        SessionConfig config = new SessionConfig();
        Intent intent = new Intent("open");
        MediaEvent event = new MediaEvent();
        run((Executor) seen::add, runnable, 1);
        run(new RecordingSession(seen::add), recording, 2);
        run((SessionProcessor) seen::add, config, 13);
        run((IntentHandler) seen::add, intent, 18);
        run((ValueConsumer) seen::add, "value", 21);
        run((PlaybackHandler) seen::add, event, 22);
        assertEquals(List.of(runnable, recording, config, intent, "value", event), seen);
    }

    /**
     * The first run sets the provider from the payload; with state 0 a null payload leaves it in
     * place, and with state 3 the call throws the released message.
     */
    @Test
    public void kind14ChangesTheProviderOnlyBeforeRelease() {
        MicrophoneSource source = microphone(Runnable::run);
        CameraStateProvider provider = new CameraStateProvider(null);
        run(source, provider, 14);
        assertSame(provider, source.provider);
        source.state = 0;
        run(source, null, 14);
        assertSame(provider, source.provider);
        source.state = 3;
        assertEquals("AudioSource is released", assertThrows(IllegalStateException.class, () -> run(source, null, 14)).getMessage());
    }

    /**
     * From state 2 the release clears the provider, requests a capture stop, uninitializes the
     * AudioRecord, moves to 3 and completes without error; releasing again only completes.
     */
    @Test
    public void kind15ReleasesTheStreamOnceAndCompletes() {
        MicrophoneSource source = microphone(Runnable::run);
        source.state = 2;
        source.provider = new CameraStateProvider(null);
        Completer completer = new Completer();
        assertEquals(AudioRecord.STATE_INITIALIZED, source.stream.record.getState());
        run(source, completer, 15);
        assertTrue(source.provider == null && source.captureState.stopRequested.get());
        assertEquals(AudioRecord.STATE_UNINITIALIZED, source.stream.record.getState());
        assertTrue(source.state == 3 && completer.done && completer.error == null);
        Completer again = new Completer();
        run(source, again, 15);
        assertTrue(again.done && again.error == null);
    }

    /**
     * A shut-down pool rejects the release work: the completer gets that exception and the state
     * stays 1. The retry then completes at state 3 without giving the stream to the pool again.
     */
    @Test
    public void kind15FailureKeepsTheStateAndTheRetryDoesNotQueueTheStreamAgain() {
        ExecutorService pool = Executors.newSingleThreadExecutor();
        pool.shutdown();
        MicrophoneSource source = microphone(pool);
        Completer failed = new Completer();
        run(source, failed, 15);
        assertTrue(failed.error instanceof RejectedExecutionException);
        assertEquals(1, source.state);
        Completer retried = new Completer();
        run(source, retried, 15);
        assertTrue(retried.done && retried.error == null && source.state == 3);
    }

    /**
     * Kind 16 copies the source's amplitude to the holder's recorder; kind 17 passes an error to
     * the holder's consumer only when it is an AudioSourceException.
     */
    @Test
    public void kinds16And17GiveTheAmplitudeToTheRecorderAndOnlyAudioSourceErrorsToItsConsumer() {
        MicrophoneSource source = microphone(Runnable::run);
        source.amplitude = 0.5;
        VideoRecorder recorder = new VideoRecorder();
        run(source, new CallbackHolder(recorder, null), 16);
        assertEquals(0.5, recorder.audioAmplitude, 0);
        CallbackHolder holder = new CallbackHolder(null, (ErrorConsumer) seen::add);
        AudioSourceException error = new AudioSourceException("mic");
        run(holder, new IllegalStateException(), 17);
        run(holder, error, 17);
        assertEquals(List.of(error), seen);
    }

    /**
     * Kind 19 completes the source with the same token blockingGetToken returns; kind 20 runs the
     * producer and stores what it throws as the error.
     */
    @Test
    public void kinds19And20PutTheFcmTokenOrTheProducedValueOrItsErrorIntoTheSource() {
        FirebaseMessaging messaging = new FirebaseMessaging();
        CompletionSource token = new CompletionSource();
        CompletionSource failed = new CompletionSource();
        run(messaging, token, 19);
        run((ValueProducer) () -> { throw new IOException("x"); }, failed, 20);
        assertEquals(messaging.blockingGetToken(), token.result);
        assertTrue(failed.error instanceof IOException);
    }

    /**
     * An IllegalStateException from the emitter is swallowed, so the second run returns normally
     * and adds nothing.
     */
    @Test
    public void kind23IgnoresAClosedEmitter() {
        run((Emitter) seen::add, "v", 23);
        run((Emitter) value -> { throw new IllegalStateException(); }, "w", 23);
        assertEquals(List.of("v"), seen);
    }

    /**
     * An Outcome's value goes to onSuccess; for an exceptional future the original IOException
     * reaches onFailure, its message not wrapped.
     */
    @Test
    public void kind24DeliversTheFutureOutcomeOrItsFailure() {
        ResultCallback callback = new ResultCallback() {
            public void onSuccess(Object value) {
                seen.add(value);
            }

            public void onFailure(Throwable failure) {
                seen.add(failure.getMessage());
            }
        };
        PendingFuture done = new PendingFuture();
        done.complete(new Outcome("v", null));
        PendingFuture futureFailed = new PendingFuture();
        futureFailed.completeExceptionally(new IOException("future"));
        run(done, callback, 24);
        run(futureFailed, callback, 24);
        assertEquals(List.of("v", "future"), seen);
    }

    /**
     * Kind 25 removes the payload from the stream requests and kind 27 removes it from the
     * completers.
     */
    @Test
    public void kinds25And27RemoveFromTheRegistry() {
        CameraRegistry registry = new CameraRegistry();
        StreamRequest request = new StreamRequest();
        Completer completer = new Completer();
        registry.streamRequests.add(request);
        registry.completers.add(completer);
        run(registry, request, 25);
        run(registry, completer, 27);
        assertTrue(registry.streamRequests.isEmpty() && registry.completers.isEmpty());
    }

    /**
     * Kind 26 queues a Runnable on the executor instead of calling the target; a null payload
     * throws before anything is queued.
     */
    @Test
    public void kind26PostsTheEventToTheCallbackExecutor() {
        List<Runnable> queued = new ArrayList<>();
        run((Executor) queued::add, (EventTarget) () -> seen.add("event"), 26);
        assertTrue(seen.isEmpty());
        queued.get(0).run();
        assertEquals(List.of("event"), seen);
        assertThrows(NullPointerException.class, () -> run((Executor) queued::add, null, 26));
        assertEquals(1, queued.size());
    }

    /**
     * Kind 28 hands the snapshot to the observer held as the entry's key; 29 takes the default
     * branch, removing the observer from the provider's listeners.
     */
    @Test
    public void kind28AndDefaultUpdateAndRemoveTheStateObserver() {
        StateObserver observer = seen::add;
        StateSnapshot snapshot = new StateSnapshot();
        run(Map.entry(observer, "executor"), snapshot, 28);
        assertEquals(List.of(snapshot), seen);
        CameraStateProvider provider = new CameraStateProvider(null);
        provider.listeners.put(observer, "executor");
        run(provider, observer, 29);
        assertTrue(provider.listeners.isEmpty());
    }
}
