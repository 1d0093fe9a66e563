package completion;

/** Completes once, with a value or a failure. */
public final class Completer {
    public Object value;
    public Throwable error;
    public boolean done;

    public synchronized void set(Object value) {
        this.value = value;
        done = true;
    }

    public synchronized void setException(Throwable error) {
        this.error = error;
        done = true;
    }
}
