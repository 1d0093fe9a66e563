package cameraimpl;

import async.AsyncResult;

import futures.ResultCompleter;

import java.util.HashSet;

// Cameras being released; the release future completes when the last one is removed.
public final class CameraRegistry {
    public final Object lock = new Object();
    public final HashSet<CameraEntry> cameras = new HashSet<>();
    public ResultCompleter releaseCompleter;
    public AsyncResult releaseFuture;
}
