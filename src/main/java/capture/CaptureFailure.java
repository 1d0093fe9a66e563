package capture;

/** A capture that did not complete; code says why (3: cancelled). */
public final class CaptureFailure extends Exception {
    public final int code;

    public CaptureFailure(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
