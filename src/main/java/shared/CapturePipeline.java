/*
 * Runs the camera function synchronously on each request inside submit. The returned deferred is
 * therefore already completed, with the result list or with a failure, before the caller gets it.
 */
package shared;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

/** Hands each request to the camera and gives the results in request order; a failed request fails them all. */
public final class CapturePipeline {
    public final Function<Object, Object> camera;

    public CapturePipeline(Function<Object, Object> camera) {
        this.camera = camera;
    }

    public Deferred<List<Object>> submit(List<?> requests) {
        // A null parent means the deferred has no parent job, so no caller's job can cancel it.
        CompletableDeferred<List<Object>> results = CompletableDeferredKt.CompletableDeferred((Job) null);
        try {
            List<Object> list = new ArrayList<>();
            for (Object request : requests) {
                list.add(camera.apply(request));
            }
            results.complete(list);
        } catch (RuntimeException e) {
            // The first RuntimeException ends the loop, so later requests never reach the camera
            // and earlier results are dropped.
            results.completeExceptionally(e);
        }
        return results;
    }
}
