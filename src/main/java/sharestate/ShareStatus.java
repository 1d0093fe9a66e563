package sharestate;

import java.util.concurrent.atomic.AtomicBoolean;

/** Whether the share has finished, and the result still pending for it. */
public final class ShareStatus {
    public final AtomicBoolean finished = new AtomicBoolean();
    public Object pending;
}
