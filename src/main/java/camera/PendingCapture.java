package camera;

import kotlinx.coroutines.CompletableDeferred;

/** A queued capture request; result, when there is one, gets its outcome. */
public final class PendingCapture {
    public final CompletableDeferred<Object> result;

    public PendingCapture(CompletableDeferred<Object> result) {
        this.result = result;
    }
}
