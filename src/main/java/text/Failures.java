/*
 * Throws IllegalStateException with the given message; fail never returns normally.
 */
package text;

public final class Failures {
    private Failures() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
