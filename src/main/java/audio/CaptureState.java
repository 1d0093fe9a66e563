package audio;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CaptureState {
    /** Set once capture must stop. */
    public final AtomicBoolean stopRequested = new AtomicBoolean();
}
