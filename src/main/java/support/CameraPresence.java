package support;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import functions.TwoArgFunction;

/** The cameras the system lists; listeners get each refresh (the list, or null and the error). */
public final class CameraPresence {
    public final Object cameraManager;
    public final List<TwoArgFunction> listeners = new CopyOnWriteArrayList<>();

    public CameraPresence(Object cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void publish(List<?> cameras, Exception error) {
        for (TwoArgFunction listener : listeners) {
            listener.invoke(cameras, error);
        }
    }
}
