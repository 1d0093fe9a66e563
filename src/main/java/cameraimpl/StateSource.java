package cameraimpl;

import async.AsyncResult;

import java.util.concurrent.Executor;

// A value that observers follow and that can be fetched as a future.
public interface StateSource {
    // Adds a listener notified on the source's own executor.
    void addStateListener(DataObserver listener);

    AsyncResult fetchData();

    void addStateListener(Executor executor, DataObserver listener);
}
