package util;

public final class Guard {
    private Guard() {
    }

    /** Fails when the calling thread has been interrupted, before more work is done. */
    public static void check() {
        if (Thread.currentThread().isInterrupted()) {
            throw new IllegalStateException("interrupted");
        }
    }
}
