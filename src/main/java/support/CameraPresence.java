package support;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.tasks.TaskContinuation;
import functions.TwoArgFunction;
import lang.Done;
import promises.Completer;

/** The cameras the system lists; listeners get each refresh (the list, or null and the error). */
public final class CameraPresence {
    public final Object cameraManager;
    public final List<TwoArgFunction> listeners = new CopyOnWriteArrayList<>();
    /** Camera set updates are taken only while this is set. */
    public final AtomicBoolean monitoring = new AtomicBoolean(true);

    public CameraPresence(Object cameraManager) {
        this.cameraManager = cameraManager;
    }

    /** Queries the system's camera list afresh (TaskContinuation kind 7) and publishes it; the completer gets it too. */
    public Completer refresh() {
        Completer completer = new Completer();
        new TaskContinuation(this, completer, null, 7).invokeSuspend(Done.VALUE);
        return completer;
    }

    public void publish(List<?> cameras, Exception error) {
        for (TwoArgFunction listener : listeners) {
            listener.invoke(cameras, error);
        }
    }
}
