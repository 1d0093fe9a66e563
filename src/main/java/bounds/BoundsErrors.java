package bounds;

public final class BoundsErrors {
    private BoundsErrors() {
    }

    /** Never returns: raises IndexOutOfBoundsException with the message. */
    public static void raise(String message) {
        throw new IndexOutOfBoundsException(message);
    }
}
