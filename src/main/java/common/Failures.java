/*
 * report always throws IllegalStateException with the message and never returns.
 */
package common;

public final class Failures {
    private Failures() {
    }

    public static void report(String message) {
        throw new IllegalStateException(message);
    }
}
