/*
 * Each construction increments two process-wide counters and logs both, with this instance, under
 * the DeferrableSurface tag. Because the counters are static, every instance shares them, while
 * the lock, closed flag and use count belong to each surface.
 */
package cameraimpl;

import async.AsyncResult;

import java.util.concurrent.atomic.AtomicInteger;

// A surface counted while in use; its termination future completes when it is done with.
public final class TrackedSurface {
    public static final AtomicInteger activeCount = new AtomicInteger();
    public static final AtomicInteger totalCount = new AtomicInteger();
    public final Object lock = new Object();
    public final AsyncResult terminationFuture;
    public boolean closed;
    public int useCount;

    public TrackedSurface(AsyncResult terminationFuture) {
        this.terminationFuture = terminationFuture;
        // Counters are incremented before logging, so the message includes this surface; the first
        // surface created logs total_surfaces=1, used_surfaces=1.
        logCounts(activeCount.incrementAndGet(), "Surface created", totalCount.incrementAndGet());
    }

    public final void logCounts(int active, String message, int total) {
        logging.LogHelper.debug("DeferrableSurface", message + "[total_surfaces=" + total + ", used_surfaces=" + active + "](" + this + ")");
    }
}
