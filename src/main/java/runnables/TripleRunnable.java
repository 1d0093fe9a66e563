/*
 * When run, registers a listener with its executor in the owner's listener table, then reports the
 * owner's current state to it.
 */
package runnables;

import camera.pipeline.CameraStateProvider;
import camera.pipeline.TaskRunnable;

import java.util.concurrent.Executor;

public final class TripleRunnable implements Runnable {
    public final int kind;
    public final CameraStateProvider owner;
    public final Object listener;
    public final Executor executor;

    public TripleRunnable(CameraStateProvider owner, Object listener, Executor executor, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void run() {
        // Kind 8: registers the listener with its executor and tells it the current state there.
        owner.listeners.put(listener, executor);
        // The state is read after registration and delivered on the listener's own executor rather
        // than on the running thread.
        executor.execute(new TaskRunnable(listener, owner.state, 0));
    }
}
