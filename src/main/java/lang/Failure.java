package lang;

/** A failed result: holds the error in place of a value. */
public final class Failure {
    public final Throwable error;

    public Failure(Throwable error) {
        this.error = error;
    }
}
