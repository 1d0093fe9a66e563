/*
 * Stores one outcome and replays it to listeners. finish records the result or error and runs the
 * queued actions, while whenComplete runs an action at once if the task is already finished, or
 * queues it otherwise.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** A result to come: listeners added before or after it ends run on their executors once. */
public final class Task {
    public interface SuccessListener {
        void onSuccess(Object result);
    }

    public interface FailureListener {
        void onFailure(Exception error);
    }

    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception error;

    public synchronized void finish(Object result, Exception error) {
        this.result = result;
        this.error = error;
        complete = true;
        // Queued actions run while the lock is held, but each one only hands its listener to an
        // executor.
        waiting.forEach(Runnable::run);
        waiting.clear();
    }

    private synchronized void whenComplete(Runnable action) {
        if (complete) {
            action.run();
        } else {
            waiting.add(action);
        }
    }

    public void addSuccessListener(Executor executor, SuccessListener listener) {
        whenComplete(() -> {
            // Success is decided only by error being null, so finishing with both values null
            // counts as success with a null result.
            if (error == null) {
                executor.execute(() -> listener.onSuccess(result));
            }
        });
    }

    public void addFailureListener(Executor executor, FailureListener listener) {
        whenComplete(() -> {
            if (error != null) {
                executor.execute(() -> listener.onFailure(error));
            }
        });
    }
}
