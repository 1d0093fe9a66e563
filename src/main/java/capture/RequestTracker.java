package capture;

import async.AsyncResult;

// One capture request's progress; read and changed on the main thread only.
public final class RequestTracker {
    public final CaptureCallbacks callbacks;
    public final AsyncResult captureFuture;
    public boolean aborted;
    public boolean finished;

    public RequestTracker(CaptureCallbacks callbacks, AsyncResult captureFuture) {
        this.callbacks = callbacks;
        this.captureFuture = captureFuture;
    }

    public final void markFinished() {
        finished = true;
    }
}
