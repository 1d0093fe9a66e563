package channels;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class MessageChannel extends ConcurrentLinkedQueue<Object> {
    /** The next item, or FailedTake.EMPTY when none is queued. */
    public Object tryTake() {
        Object item = poll();
        return item != null ? item : FailedTake.EMPTY;
    }
}
