// Stands in for the remote-config SDK's fetch task (kind 1) that AsyncFetcher submits and waits on.
package org.apache.tika.pipes.async;

import java.util.Collections;
import java.util.concurrent.Callable;

import config.AsyncFetcher;
import config.CachedData;
import fetch.FetchRequest;
import tasks.FetchRunnable;

public final class b_2 implements Callable {
    public final AsyncFetcher fetcher;
    public final int kind;

    public b_2(AsyncFetcher fetcher, int kind) {
        this.fetcher = fetcher;
        this.kind = kind;
    }

    /** Kind 1: fetches with the stored version, payload and extras (none on a miss); null on failure. */
    public Object call() {
        switch (this.kind) {
            case 1:
                CachedData stored = ((com.vk.push.core.remote.config.omicron.storage.a_2) this.fetcher.context.dataStorage).a(this.fetcher.dataId);
                FetchRequest builder = new FetchRequest();
                if (stored != null) {
                    builder.version = stored.version;
                    builder.payload = stored.payload;
                    builder.extras = stored.extras == null ? null : Collections.unmodifiableMap(stored.extras);
                }
                builder.environment = this.fetcher.config.noOpListener;
                builder.interceptors.addAll(this.fetcher.config.interceptors);
                return FetchRunnable.fetch(this.fetcher, new FetchRequest(builder));
            default:
                return null;
        }
    }
}
