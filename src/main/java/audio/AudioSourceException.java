/*
 * Checked exception that carries only a message and no cause.
 */
package audio;

public final class AudioSourceException extends Exception {
    public AudioSourceException(String message) {
        super(message);
    }
}
