package app.dispatch;

/** What a future ended with: a value, or the failure when there is one. */
public final class Outcome {
    public final Object value;
    public final Throwable failure;

    public Outcome(Object value, Throwable failure) {
        this.value = value;
        this.failure = failure;
    }
}
