package channels;

public final class TakeResults {
    private TakeResults() {
    }

    /** Passes a taken item; a failed take is an error. */
    public static Object check(Object result) {
        if (result instanceof FailedTake) {
            throw new IllegalStateException("Trying to call 'check' on a failed take");
        }
        return result;
    }
}
