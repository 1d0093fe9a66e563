package promises;

/** A result set once: a value or an error. */
public final class Completer {
    public boolean done;
    public Object value;
    public Throwable error;

    public synchronized void complete(Object value) {
        if (!done) {
            done = true;
            this.value = value;
        }
    }

    public synchronized void fail(Throwable error) {
        if (!done) {
            done = true;
            this.error = error;
        }
    }
}
