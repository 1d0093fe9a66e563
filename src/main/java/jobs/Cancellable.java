/*
 * Something that can be cancelled, given a CancellationException as cause.
 */
package jobs;

import java.util.concurrent.CancellationException;

public interface Cancellable {
    void cancel(CancellationException cause);
}
