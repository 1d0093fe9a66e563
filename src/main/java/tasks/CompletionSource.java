package tasks;

/** The writing side of a task: its result or its error. */
public class CompletionSource {
    public Object result;
    public Exception error;
    public boolean complete;

    public synchronized void setResult(Object result) {
        this.result = result;
        complete = true;
    }

    public synchronized void setError(Exception error) {
        this.error = error;
        complete = true;
    }
}
