package runtime;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/** Hands work to its delegate under a lock, so that shutting down never races a submission. */
public final class LockedExecutor implements Executor {
    public final Object lock = new Object();
    public final ExecutorService delegate;

    public LockedExecutor(ExecutorService delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        synchronized (lock) {
            delegate.execute(command);
        }
    }
}
