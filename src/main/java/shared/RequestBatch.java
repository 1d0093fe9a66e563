package shared;

import java.util.List;

import kotlinx.coroutines.Deferred;

/** The deferred results of a batch of requests, in request order. */
public final class RequestBatch {
    public final List<Deferred<?>> results;

    public RequestBatch(List<Deferred<?>> results) {
        this.results = results;
    }

    public List<Deferred<?>> results() {
        return results;
    }
}
