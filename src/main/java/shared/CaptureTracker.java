package shared;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the captures in flight until each is released. */
public final class CaptureTracker {
    public final Pending pending = new Pending();

    public static final class Pending {
        public final Set<PendingCapture> captures = ConcurrentHashMap.newKeySet();

        public boolean release(PendingCapture capture) {
            return captures.remove(capture);
        }
    }
}
