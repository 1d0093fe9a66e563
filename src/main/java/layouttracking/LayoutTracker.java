package layouttracking;

import layoutbackend.LayoutBackend;

/** Tracks an activity's window layout through the backend (PushSuspendTask id 14). */
public final class LayoutTracker {
    public final LayoutBackend backend;

    public LayoutTracker(LayoutBackend backend) {
        this.backend = backend;
    }
}
