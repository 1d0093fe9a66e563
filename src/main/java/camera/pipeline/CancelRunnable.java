/*
 * Carries out one of two follow-up actions on an async result, chosen by kind. Kind 0 tries to
 * cancel the result. If it cannot, the result is already finished, so it takes the QueuedInput the
 * result produced and cancels that instead. Any other kind only removes the result from the
 * owner's pending list.
 */
package camera.pipeline;

import async.AsyncResult;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class CancelRunnable implements Runnable {
    public final int kind;
    public final CameraStateProvider owner;
    public final AsyncResult future;

    public CancelRunnable(CameraStateProvider owner, AsyncResult future, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.future = future;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final CameraStateProvider owner = this.owner;
                // Throws NullPointerException early if the owner is null.
                owner.getClass();
                final AsyncResult future = this.future;
                if (!future.cancel(true)) {
                    // cancel(true) returns false when the result is already complete or already
                    // cancelled, so it must be done here. A result that was already cancelled
                    // makes get() throw CancellationException, which is logged below.
                    checks.StateChecks.checkState(null, future.isDone());
                    try {
                        ((QueuedInput)future.get()).cancel();
                    }
                    catch (InterruptedException | ExecutionException | CancellationException ex) {
                        logging.LogHelper.warn(owner.encoder.tag, "Unable to cancel the input buffer: " + ex);
                    }
                    break;
                }
                break;
            }
            default: {
                // Removal matches by equals. It does nothing if the result was already removed,
                // for example by setActive clearing the list.
                this.owner.pendingFutures.remove(this.future);
                break;
            }
        }
    }
}
