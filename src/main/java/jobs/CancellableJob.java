package jobs;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

/** A running job: cancelling it interrupts its future. */
public final class CancellableJob implements Cancellable {
    public final Future future;

    public CancellableJob(Future future) {
        this.future = future;
    }

    @Override
    public void cancel(CancellationException cause) {
        future.cancel(true);
    }
}
