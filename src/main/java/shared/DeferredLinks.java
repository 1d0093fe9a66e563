/*
 * Links two deferreds so that a target ends in the same way as its source.
 */
package shared;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Deferred;

public final class DeferredLinks {
    /** Completes target as source completes: with its value, its failure or its cancellation. */
    @SuppressWarnings("unchecked")
    public static void propagate(Deferred<?> source, CompletableDeferred<?> target) {
        CompletableDeferred<Object> out = (CompletableDeferred<Object>) target;
        // cause is null only on normal completion, which is the only case where getCompleted has a
        // value to return. A CancellationException cancels the target rather than failing it.
        source.invokeOnCompletion(cause -> {
            if (cause == null) {
                out.complete(source.getCompleted());
            } else if (cause instanceof CancellationException) {
                out.cancel((CancellationException) cause);
            } else {
                out.completeExceptionally(cause);
            }
            return Unit.INSTANCE;
        });
    }
}
