package listeners;

/** A running stream; stop ends it. */
public final class ActiveStream {
    public volatile boolean stopped;

    public void stop() {
        stopped = true;
    }
}
