package jobs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A parent job: cancelling it tells the handlers registered through Completions. */
public final class WorkHandle {
    public final List<BlockingCallWatcher> handlers = new CopyOnWriteArrayList<>();
    public volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
        for (BlockingCallWatcher handler : handlers) {
            handler.onCancel();
        }
    }
}
