package app.tasks;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;

/** The camera's threads: callbacks run on the handler's thread, camera work on its own thread started on first use. */
public final class CameraThreads {
    private final Handler handler;
    public final Executor callbackExecutor;
    public final Lazy<Executor> cameraExecutor = LazyKt.lazy(Executors::newSingleThreadExecutor);

    public CameraThreads(Handler handler) {
        this.handler = handler;
        this.callbackExecutor = handler::post;
    }

    public Handler handler() {
        return handler;
    }
}
