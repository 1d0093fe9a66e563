/*
 * Keeps an active or inactive state, a map from each state observer to the executor it is notified
 * on, and a list of pending async results. setActive changes the state. On a switch to inactive it
 * first cancels and drops every pending result, then posts the new state to each listener on that
 * listener's executor. Listener registration and fetchData do not touch the fields directly; they
 * post work to the encoder's executor. All state changes therefore depend on work queued there.
 */
package camera.pipeline;

import async.AsyncResult;

import cameraimpl.DataObserver;
import cameraimpl.StateSource;

import common.CallbackRunnable;

import futures.CompleterFuture;
import futures.ResultCompleter;
import futures.ResultSlot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import runnables.TripleRunnable;

import state.ActiveState;

public final class CameraStateProvider implements EncoderSource, StateSource {
    public final MediaEncoder encoder;
    /**
     * Each entry maps an observer key to an Executor value. Because it is a LinkedHashMap,
     * setActive posts notifications in the order the listeners were inserted.
     */
    public final LinkedHashMap listeners;
    public ActiveState state;
    /**
     * These results are cancelled and cleared whenever the state changes to inactive.
     */
    public final ArrayList pendingFutures;

    public CameraStateProvider(MediaEncoder encoder) {
        this.encoder = encoder;
        listeners = new LinkedHashMap<>();
        // A new provider starts inactive, so a first setActive(false) does nothing.
        state = ActiveState.INACTIVE;
        pendingFutures = new ArrayList<>();
    }

    public final void setActive(boolean active) {
        ActiveState inactive = ActiveState.INACTIVE;
        ActiveState next;
        if (active) {
            next = ActiveState.ACTIVE;
        } else {
            next = inactive;
        }
        // Setting the state it already holds returns without cancelling or notifying.
        if (state != next) {
            state = next;
            if (next == inactive) {
                ArrayList futures = this.pendingFutures;
                int size = futures.size();
                int i = 0;
                // The size is read once before the loop. The list is cleared only after every
                // result has been cancelled with interruption allowed.
                while (i < size) {
                    Object future = futures.get(i);
                    i++;
                    ((AsyncResult)future).cancel(true);
                }
                futures.clear();
            }
            // Cancellation finishes before any listener hears of the new state.
            for (Map.Entry entry : (Set<Map.Entry>)listeners.entrySet()) {
                try {
                    ((Executor)entry.getValue()).execute(new CallbackRunnable(entry, next, 28));
                } catch (RejectedExecutionException e) {
                    // A rejected post for one listener is logged and the loop moves on to the
                    // remaining listeners.
                    logging.LogHelper.errorWithCause(encoder.tag, e, "Unable to post to the supplied executor.");
                }
            }
        }
    }

    @Override
    public final void addStateListener(DataObserver listener) {
        encoder.executor.execute(new CallbackRunnable(this, listener, 29));
    }

    @Override
    public final AsyncResult fetchData() {
        // Builds a completer and its future that point at each other, so the posted task can
        // complete the future returned here.
        ResultCompleter holder = new ResultCompleter();
        holder.pending = new ResultSlot();
        CompleterFuture future = new CompleterFuture(holder);
        holder.future = future;
        holder.tag = markers.FetchMarker.class;
        try {
            // The marker class is the tag until the post succeeds, and then the tag becomes
            // "fetchData". If execute throws, the same future is returned already failed with that
            // exception.
            encoder.executor.execute(new ProviderRunnable(this, holder, 0));
            holder.tag = "fetchData";
            return future;
        } catch (Exception e) {
            future.fail(e);
            return future;
        }
    }

    @Override
    public final void addStateListener(Executor executor, DataObserver listener) {
        encoder.executor.execute(new TripleRunnable(this, listener, executor, 8));
    }
}
