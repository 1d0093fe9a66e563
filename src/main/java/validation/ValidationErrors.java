package validation;

public final class ValidationErrors {
    private ValidationErrors() {
    }

    /** Fails a required setting; it never returns. */
    public static void raise(String message) {
        throw new IllegalArgumentException(message);
    }
}
