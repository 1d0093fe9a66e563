package support;

import java.io.Closeable;

public final class Closeables {
    private Closeables() {
    }

    /** Closes after a failure; an error from close is added to that failure. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable e) {
            cause.addSuppressed(e);
        }
    }
}
