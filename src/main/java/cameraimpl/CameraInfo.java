package cameraimpl;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

// What a camera tells: the lifecycles it follows and its latest event.
public final class CameraInfo {
    public final ArrayList<LifecycleOwner> lifecycles = new ArrayList<>();
    public CameraEvent lastEvent;

    public final void detachLifecycle(LifecycleOwner owner) {
        lifecycles.remove(owner);
    }

    public final void handleEvent(CameraEvent event) {
        lastEvent = event;
    }
}
