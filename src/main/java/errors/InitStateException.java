/*
 * Unchecked IllegalStateException subtype that passes only its message up.
 */
package errors;

public final class InitStateException extends IllegalStateException {
    public InitStateException(String message) {
        super(message);
    }
}
