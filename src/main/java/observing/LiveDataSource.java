/*
 * Adapts a LiveData to StateSource by handing each operation to a TaskRunnable that receives this
 * source. The plain addStateListener runs its task at once on the calling thread, while the
 * executor overload queues the same task on the executor. fetchData runs its task synchronously
 * and then returns the completer's future.
 */
package observing;

import androidx.lifecycle.LiveData;

import async.AsyncResult;

import camera.pipeline.TaskRunnable;

import cameraimpl.DataObserver;
import cameraimpl.StateSource;

import futures.CompleterFuture;
import futures.ResultCompleter;

import java.util.concurrent.Executor;

// A source whose value lives in a LiveData of DataResult.
public final class LiveDataSource implements StateSource {
    public final LiveData liveData;

    public LiveDataSource(LiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void addStateListener(DataObserver listener) {
        new TaskRunnable(this, listener, 19).run();
    }

    @Override
    public final AsyncResult fetchData() {
        ResultCompleter completer = new ResultCompleter();
        // Attached before the task runs, because the task receives the completer and may complete
        // it immediately.
        completer.future = new CompleterFuture(completer);
        completer.tag = "fetchData";
        new TaskRunnable(this, completer, 20).run();
        return completer.future;
    }

    @Override
    public final void addStateListener(Executor executor, DataObserver listener) {
        executor.execute(new TaskRunnable(this, listener, 19));
    }
}
