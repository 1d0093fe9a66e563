package camera;

import java.util.concurrent.atomic.AtomicBoolean;

import lazy.Lazy;

import presence.CameraIdSource;
import presence.StateTracker;

/** Follows which cameras are present; lazyResource holds the camera graph's controller. */
public final class PresenceMonitor {
    public final AtomicBoolean stopped = new AtomicBoolean();
    public final StateTracker stateTracker;
    public final CameraIdSource idSource;
    public final Lazy lazyResource;

    public PresenceMonitor(StateTracker stateTracker, CameraIdSource idSource, Lazy lazyResource) {
        this.stateTracker = stateTracker;
        this.idSource = idSource;
        this.lazyResource = lazyResource;
    }
}
