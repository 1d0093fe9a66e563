/*
 * Checked exception that carries only a message and no cause.
 */
package camera;

public final class CaptureException extends Exception {
    public CaptureException(String message) {
        super(message);
    }
}
