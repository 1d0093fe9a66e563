/*
 * set, fail and cancel each lock the slot and go through complete, which accepts only the first
 * call and wakes every thread blocked in get. Both get forms wait on the same monitor until done
 * is set. Then outcome turns the stored fields into the value, an ExecutionException or a
 * CancellationException.
 */
package futures;

import async.AsyncResult;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// A future completed once: by a value, a failure or a cancellation.
public class ResultSlot implements AsyncResult {
    public Object result;
    public Throwable failure;
    public boolean done;
    public boolean cancelled;

    public final synchronized boolean set(Object value) {
        return complete(value, null, false);
    }

    public final synchronized boolean fail(Throwable e) {
        return complete(null, e, false);
    }

    @Override
    public synchronized boolean cancel(boolean mayInterrupt) {
        return complete(null, null, true);
    }

    /**
     * Callers already hold the monitor, which notifyAll needs; any later completion returns false
     * and leaves the first outcome in place.
     */
    private boolean complete(Object value, Throwable e, boolean cancel) {
        if (done) {
            return false;
        }
        result = value;
        failure = e;
        cancelled = cancel;
        done = true;
        notifyAll();
        return true;
    }

    @Override
    public final synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public final synchronized boolean isDone() {
        return done;
    }

    @Override
    public final synchronized Object get() throws InterruptedException, ExecutionException {
        // Waits in a loop because wait can return without a notify.
        while (!done) {
            wait();
        }
        return outcome();
    }

    @Override
    public final synchronized Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // The deadline is fixed once, so wakeups do not stretch the wait: with a 2 s timeout and a
        // wakeup after 0.5 s, the next wait lasts the remaining 1.5 s.
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (!done) {
            long left = end - System.nanoTime();
            if (left <= 0) {
                throw new TimeoutException();
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return outcome();
    }

    private Object outcome() throws ExecutionException {
        // Checked before failure; a cancelled slot holds no failure, since cancel stores null.
        if (cancelled) {
            throw new CancellationException();
        }
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return result;
    }
}
