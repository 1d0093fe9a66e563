/*
 * Unchecked IllegalStateException subtype that passes only its message up.
 */
package errors;

public final class AccessStateException extends IllegalStateException {
    public AccessStateException(String message) {
        super(message);
    }
}
