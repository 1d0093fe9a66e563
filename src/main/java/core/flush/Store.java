package core.flush;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import task.Channel;
import task.Listener;

/**
 * A store whose writes are built, then submitted between begin() and end(); pending entries wait
 * in writeBuffer. current() is the open backing map, or null once the store is closed.
 */
public final class Store {
    public final WriteBuffer writeBuffer;
    public final List<Write> submitted = new ArrayList<>();
    private Map<String, Object> current;
    private boolean submitting;

    public Store(Map<String, Object> current) {
        this.current = current;
        this.writeBuffer = new WriteBuffer(current);
    }

    public Map<String, Object> current() {
        return current;
    }

    public void close() {
        current = null;
    }

    public void begin() {
        submitting = true;
    }

    public Write build(String cacheName, String key, Listener listener, Channel reader, Channel writer) {
        return new Write(cacheName, key, listener, reader, writer);
    }

    public void submit(Write write) {
        if (!submitting) {
            throw new IllegalStateException("submit() outside begin() and end()");
        }
        submitted.add(write);
    }

    public void end() {
        submitting = false;
    }

    /** One write of a cache key, with the channels it reads from and writes to. */
    public static final class Write {
        public final String cacheName;
        public final String key;
        public final Listener listener;
        public final Channel reader;
        public final Channel writer;

        public Write(String cacheName, String key, Listener listener, Channel reader, Channel writer) {
            this.cacheName = cacheName;
            this.key = key;
            this.listener = listener;
            this.reader = reader;
            this.writer = writer;
        }
    }
}
