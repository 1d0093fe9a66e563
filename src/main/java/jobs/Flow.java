/*
 * Completes once: the first complete stores the error and runs the handlers queued by onDone,
 * later calls return at once, and onDone after completion runs its handler straight away with the
 * stored error.
 */
package jobs;

import java.util.ArrayList;
import java.util.List;

import functions.OneArgFunction;

/** Work that completes once; onDone handlers get the error, or null on success. */
public final class Flow implements JobKey {
    private final List<OneArgFunction> handlers = new ArrayList<>();
    private boolean done;
    private Throwable error;

    public void complete(Throwable error) {
        List<OneArgFunction> waiting;
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            this.error = error;
            // Handlers run from this copy outside the lock, so a slow handler does not block other
            // threads calling onDone.
            waiting = new ArrayList<>(handlers);
        }
        for (OneArgFunction handler : waiting) {
            handler.invoke(error);
        }
    }

    public void onDone(OneArgFunction handler) {
        synchronized (this) {
            if (!done) {
                handlers.add(handler);
                return;
            }
        }
        handler.invoke(error);
    }
}
