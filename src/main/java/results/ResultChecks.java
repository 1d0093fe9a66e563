package results;

import lang.Failure;

public final class ResultChecks {
    private ResultChecks() {
    }

    /** A block resumed with a Failure rethrows its error. */
    public static void throwOnFailure(Object result) throws Throwable {
        if (result instanceof Failure) {
            throw ((Failure) result).error;
        }
    }
}
