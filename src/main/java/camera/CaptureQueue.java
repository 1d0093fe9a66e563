package camera;

import java.util.ArrayDeque;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

/** Capture requests waiting for the camera; the mutex guards pending. */
public final class CaptureQueue {
    public final Mutex mutex = MutexKt.Mutex(false);
    public final ArrayDeque<PendingCapture> pending = new ArrayDeque<>();
}
