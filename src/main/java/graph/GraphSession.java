package graph;

import java.util.concurrent.atomic.AtomicReference;

/** A camera graph session: its state is read and closed under lock. */
public final class GraphSession {
    public final Object lock = new Object();
    public boolean closed;
    public final State state = new State();

    public static final class State {
        public final AtomicReference<Object> current = new AtomicReference<>();
    }
}
