/*
 * fetchData hands back the same already-set slot on every call, so any number of fetches see the
 * constructor's value. Both listener overloads build the same kind 17 task over this holder and
 * the listener.
 */
package cameraimpl;

import async.AsyncResult;

import camera.pipeline.TaskRunnable;

import futures.ResultSlot;

import java.util.concurrent.Executor;

// A source whose value is fixed: a future completed at once.
public final class FutureHolder implements StateSource {
    public final ResultSlot inner;

    public FutureHolder(Object value) {
        inner = new ResultSlot();
        inner.set(value);
    }

    @Override
    public final void addStateListener(DataObserver listener) {
        // Runs synchronously on the caller's thread; the overload below defers the same task to
        // the given executor.
        new TaskRunnable(this, listener, 17).run();
    }

    @Override
    public final AsyncResult fetchData() {
        return inner;
    }

    @Override
    public final void addStateListener(Executor executor, DataObserver listener) {
        executor.execute(new TaskRunnable(this, listener, 17));
    }
}
