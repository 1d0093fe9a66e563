package cameraimpl;

import androidx.lifecycle.c0_2;

import java.util.ArrayList;

// What a camera tells: the lifecycles it follows and its latest event.
public final class CameraInfo {
    public final ArrayList<c0_2> lifecycles = new ArrayList<>();
    public CameraEvent lastEvent;

    public final void detachLifecycle(c0_2 owner) {
        lifecycles.remove(owner);
    }

    public final void handleEvent(CameraEvent event) {
        lastEvent = event;
    }
}
