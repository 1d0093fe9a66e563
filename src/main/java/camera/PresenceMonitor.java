/*
 * Holds the state tracker, camera ID source and lazy graph controller given at construction, plus
 * a stop flag.
 */
package camera;

import java.util.concurrent.atomic.AtomicBoolean;

import lazy.Lazy;

import presence.CameraIdSource;
import presence.StateTracker;

/** Follows which cameras are present; lazyGraphController holds the camera graph's controller. */
public final class PresenceMonitor {
    /**
     * An AtomicBoolean that starts false, so a stop set on one thread is seen on the others.
     */
    public final AtomicBoolean stopped = new AtomicBoolean();
    public final StateTracker stateTracker;
    public final CameraIdSource idSource;
    public final Lazy lazyGraphController;

    public PresenceMonitor(StateTracker stateTracker, CameraIdSource idSource, Lazy lazyGraphController) {
        this.stateTracker = stateTracker;
        this.idSource = idSource;
        this.lazyGraphController = lazyGraphController;
    }
}
