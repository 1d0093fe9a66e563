package presence;

import java.util.concurrent.atomic.AtomicBoolean;

import jobs.CancellableJob;

/** Collects the camera IDs; collectJob runs the collection while collecting is set. */
public final class CameraIdSource {
    public final AtomicBoolean collecting = new AtomicBoolean();
    public CancellableJob collectJob;
}
