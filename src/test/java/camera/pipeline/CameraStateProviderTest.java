/*
 * Tests CameraStateProvider, which holds an active flag for a MediaEncoder and reports changes to
 * listeners through each listener's executor, along with the CancelRunnable and ReleaseRunnable
 * tasks and the persistent input surface. The encoder is built with a direct executor so default
 * notifications run inline. ShadowPersistentSurfaceCodec supplies a real Surface for the surface
 * test.
 */
package camera.pipeline;

import static org.junit.Assert.*;

import futures.ResultSlot;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import state.ActiveState;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPersistentSurfaceCodec.class)
public class CameraStateProviderTest {
    final Rec rec = new Rec();
    final CameraStateProvider provider = new CameraStateProvider(new MediaEncoder("enc", Runnable::run));

    @Test
    public void setActiveNotifiesChangesOnlyAndCancelsPendingWhenInactive() {
        var queued = new ArrayList<Runnable>();
        // Notifications are queued rather than run, so the asserted list shows the order in which
        // setActive delivered them.
        provider.addStateListener(queued::add, rec);
        // This listener's executor rejects all work; setActive must carry on and still reach the
        // other listener.
        provider.listeners.put(new Rec(), (Executor) r -> { throw new RejectedExecutionException(); });
        var pending = new ResultSlot();
        provider.pendingFutures.add(pending);
        // Registration already queued INACTIVE, so this call changes nothing and queues nothing.
        provider.setActive(false);
        provider.setActive(true);
        // A repeated true is no change, queues nothing and leaves pending futures alone.
        provider.setActive(true);
        assertFalse(pending.isCancelled());
        provider.setActive(false);
        // Turning inactive cancels each pending future and empties the list.
        assertTrue(pending.isCancelled());
        assertTrue(provider.pendingFutures.isEmpty());
        queued.forEach(Runnable::run);
        assertEquals(List.of(ActiveState.INACTIVE, ActiveState.ACTIVE, ActiveState.INACTIVE), rec.got);
    }

    @Test
    public void listenerWithoutExecutorHearsOnEncoderExecutor() {
        provider.addStateListener(rec);
        // Registering reports the current state at once.
        assertEquals(List.of(ActiveState.INACTIVE), rec.got);
        // Without an explicit executor, the encoder's executor is stored for this listener.
        assertSame(provider.encoder.executor, provider.listeners.get(rec));
    }

    @Test
    public void fetchDataGivesStateOrFailsWithTheExecutorsException() throws Exception {
        provider.setActive(true);
        assertEquals(ActiveState.ACTIVE, provider.fetchData().get());
        var refused = new RejectedExecutionException("full");
        var refusing = new CameraStateProvider(new MediaEncoder("enc", r -> { throw refused; }));
        // When the executor refuses the fetch, the future fails with that exact exception as its
        // cause.
        var e = assertThrows(ExecutionException.class, () -> refusing.fetchData().get());
        assertSame(refused, e.getCause());
    }

    @Test
    public void persistentSurfaceIsCreatedOnce() {
        var surfaces = new PersistentSurfaceProvider(provider.encoder);
        var surface = surfaces.getSurface();
        assertNotNull(surface);
        assertSame(surface, surfaces.getSurface());
    }

    @Test
    public void cancelRunnableCancelsTheFutureElseItsInputAndDropsPending() {
        var pending = new ResultSlot();
        // Mode 0 on an unfinished future cancels the future itself.
        new CancelRunnable(provider, pending, 0).run();
        assertTrue(pending.isCancelled());
        var input = new QueuedInput();
        var done = new ResultSlot();
        done.set(input);
        // On a future that already holds a QueuedInput, mode 0 cancels the input instead.
        new CancelRunnable(provider, done, 0).run();
        assertTrue(input.cancelled);
        var failed = new ResultSlot();
        failed.fail(new IOException());
        // A failed future has nothing to cancel; the run must not throw.
        new CancelRunnable(provider, failed, 0).run();
        provider.pendingFutures.add(done);
        // Mode 1 drops the future from pendingFutures.
        new CancelRunnable(provider, done, 1).run();
        assertTrue(provider.pendingFutures.isEmpty());
    }

    @Test
    public void releaseRunnableReportsStopForKindsOtherThanZero() {
        new ReleaseRunnable(rec, 0).run();
        new ReleaseRunnable(rec, 1).run();
        // Kind 0 reports nothing, so only kind 1's stop is recorded.
        assertEquals(List.of("stopped"), rec.got);
    }
}
