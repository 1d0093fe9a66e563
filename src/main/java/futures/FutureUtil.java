/*
 * Hands outcomes and errors to a ResultCallback's two methods.
 */
package futures;

import app.dispatch.Outcome;

import java.util.concurrent.ExecutionException;

public final class FutureUtil {
    public static void deliverResult(Outcome outcome, ResultCallback callback) {
        // A non-null failure wins, even when a value is also set.
        if (outcome.failure != null) {
            callback.onFailure(outcome.failure);
        } else {
            callback.onSuccess(outcome.value);
        }
    }

    /** An ExecutionException is unwrapped to the failure that caused it. */
    public static void deliverError(Exception error, ResultCallback callback) {
        // An ExecutionException without a cause is passed on as it is.
        callback.onFailure(error instanceof ExecutionException && error.getCause() != null ? error.getCause() : error);
    }
}
