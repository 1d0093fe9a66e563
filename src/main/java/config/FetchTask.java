/*
 * Builds a fetch request from the fetcher's stored data for its data id plus its config, then runs
 * it through FetchRunnable.fetch and returns that result. The request is filled in on one
 * FetchRequest and handed to a second one constructed from it before the fetch. Every kind other
 * than 1 returns null without fetching.
 */
package config;

import com.vk.push.core.remote.config.omicron.storage.DataStorage;

import java.util.Collections;
import java.util.concurrent.Callable;

import fetch.FetchRequest;
import tasks.FetchRunnable;

/** The fetch that AsyncFetcher submits and waits on (kind 1). */
public final class FetchTask implements Callable {
    public final AsyncFetcher fetcher;
    public final int kind;

    public FetchTask(AsyncFetcher fetcher, int kind) {
        this.fetcher = fetcher;
        this.kind = kind;
    }

    /** Kind 1: fetches with the stored version, payload and extras (none on a miss); null on failure. */
    public Object call() {
        switch (this.kind) {
            case 1:
                CachedData stored = ((DataStorage) this.fetcher.repository.dataStorage).load(this.fetcher.dataId);
                FetchRequest builder = new FetchRequest();
                if (stored != null) {
                    builder.version = stored.version;
                    builder.payload = stored.payload;
                    // The extras are wrapped as a read-only view, so the request cannot change the
                    // stored map through it; null extras stay null.
                    builder.extras = stored.extras == null ? null : Collections.unmodifiableMap(stored.extras);
                }
                builder.environment = this.fetcher.config.noOpListener;
                // Config interceptors are appended to the request's existing list rather than
                // replacing it.
                builder.interceptors.addAll(this.fetcher.config.interceptors);
                return FetchRunnable.fetch(this.fetcher, new FetchRequest(builder));
            default:
                return null;
        }
    }
}
