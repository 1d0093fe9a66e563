package jobs;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Watches a parent job for a blocking call on the current thread. States: 0 working, 1 finished,
 * 2 interrupting, 3 interrupted.
 */
public final class BlockingCallWatcher {
    public static final AtomicIntegerFieldUpdater<BlockingCallWatcher> STATE =
            AtomicIntegerFieldUpdater.newUpdater(BlockingCallWatcher.class, "state");
    public volatile int state;
    public final Thread thread = Thread.currentThread();
    public Object handle;

    public static void invalidState(int state) {
        throw new IllegalStateException("Illegal state " + state);
    }

    /** The parent was cancelled: interrupt the call while it works. */
    public void onCancel() {
        if (STATE.compareAndSet(this, 0, 2)) {
            thread.interrupt();
            state = 3;
        }
    }

    /** The call ended: stop watching, and clear an interrupt that was meant for it. */
    public void clear() {
        while (true) {
            int current = state;
            if (current == 0) {
                if (STATE.compareAndSet(this, 0, 1)) {
                    ((WorkHandle) handle).handlers.remove(this);
                    return;
                }
            } else if (current == 3) {
                Thread.interrupted();
                return;
            } else if (current != 2) {
                invalidState(current);
            }
        }
    }
}
