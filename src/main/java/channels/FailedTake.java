package channels;

/** What tryTake gives when there is nothing to take. */
public final class FailedTake {
    public static final FailedTake EMPTY = new FailedTake();

    private FailedTake() {
    }
}
