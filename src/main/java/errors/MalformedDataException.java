/*
 * An unchecked exception for malformed data that carries a message and a cause; create builds one.
 */
package errors;

public final class MalformedDataException extends RuntimeException {
    public MalformedDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public static MalformedDataException create(String message, Throwable cause) {
        return new MalformedDataException(message, cause);
    }
}
