package runtime;

import android.os.HandlerThread;

import camera.PresenceMonitor;

import java.util.concurrent.Executor;

/** The camera stack's presence monitor with the executor and thread it runs on. */
public final class CameraRuntime {
    public final PresenceMonitor presenceMonitor;
    public final Executor executor;
    public final HandlerThread handlerThread;

    public CameraRuntime(PresenceMonitor presenceMonitor, Executor executor, HandlerThread handlerThread) {
        this.presenceMonitor = presenceMonitor;
        this.executor = executor;
        this.handlerThread = handlerThread;
    }
}
