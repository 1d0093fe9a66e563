package camera.pipeline;

// An input buffer handed out by the encoder; a cancelled one is never queued to the codec.
public final class QueuedInput {
    public boolean cancelled;

    public final boolean cancel() {
        if (cancelled) {
            return false;
        }
        cancelled = true;
        return true;
    }
}
