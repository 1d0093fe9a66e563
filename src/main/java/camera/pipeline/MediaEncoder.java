package camera.pipeline;

import java.util.concurrent.Executor;

// The encoder whose codec callbacks and input providers the pipeline's tasks serve.
public final class MediaEncoder {
    public enum State { CONFIGURED, STARTED, PAUSED, STOPPING, PENDING_START, PENDING_START_PAUSED, PENDING_RELEASE, ERROR, RELEASED }

    public final String tag;
    public final Executor executor;
    public final Object lock;
    public State state;
    public EncoderListener callback;
    public Executor callbackExecutor;

    public MediaEncoder(String tag, Executor executor) {
        this.tag = tag;
        this.executor = executor;
        lock = new Object();
        state = State.CONFIGURED;
    }

    // A codec error puts the encoder in the error state and tells its listener that it stopped.
    public final void handleError(int code, String message, Throwable error) {
        logging.LogHelper.errorWithCause(tag, error, "Encode error " + code + ": " + message);
        EncoderListener listener;
        Executor listenerExecutor;
        synchronized (lock) {
            state = State.ERROR;
            listener = callback;
            listenerExecutor = callbackExecutor;
        }
        listenerExecutor.execute(new ReleaseRunnable(listener, 1));
    }
}
