/*
 * Loads cached config data in one of two ways, chosen by mode, and runs fetches on a single-thread
 * executor. In mode 0 it reads storage and builds a fetch request from the stored version, payload
 * and extras, or an empty request on a miss. It then queues a FetchRunnable and returns the stored
 * data at once. Any other mode submits a FetchTask and waits up to FETCH_WAIT_MS for it, then
 * falls back to storage and, failing that, to empty data. Listener calls report cache misses,
 * cache validity, success and timeouts.
 */
package config;

import com.vk.push.core.remote.config.omicron.storage.DataStorage;

import fetch.FetchRequest;
import model.DataBuilder;
import repository.DataRepository;
import tasks.FetchRunnable;
import validation.ValidationErrors;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class AsyncFetcher extends DataFetcher {
    /** How long a load in a mode other than 0 waits for its fetch: 5 seconds. */
    public static final long FETCH_WAIT_MS = 5000;
    /**
     * Runs every fetch this instance starts, one at a time in the order they were handed to it.
     */
    public final ExecutorService executor;
    /**
     * 0 means return stored data and refresh in the background; any other value waits for a fresh
     * fetch first.
     */
    public final int mode;

    public AsyncFetcher(DataRepository repository, RemoteConfig remoteConfig, int mode) {
        super(repository, remoteConfig);
        this.mode = mode;
        // Both branches build the same single-thread executor, so the mode changes only the path
        // taken in load.
        switch (mode) {
            case 1:
                this.executor = Executors.newSingleThreadExecutor();
                return;
            default:
                this.executor = Executors.newSingleThreadExecutor();
                return;
        }
    }

    public final CachedData load() {
        switch (this.mode) {
            case 0:
                // Return what is stored right away and refresh in the background.
                CachedData stored = ((DataStorage) this.repository.dataStorage).load(this.dataId);
                RemoteConfig remoteConfig = this.config;
                FetchRequest request;
                // On a miss an empty CachedData is returned, and the request carries no version,
                // payload or extras.
                if (stored == null) {
                    stored = new CachedData(new DataBuilder(22));
                    FetchRequest builder = new FetchRequest();
                    builder.environment = remoteConfig.noOpListener;
                    builder.interceptors.addAll(remoteConfig.interceptors);
                    // A null environment stops the load with a validation error; the null is
                    // returned only if raise returns.
                    if (builder.environment == null) {
                        ValidationErrors.raise("environment is required");
                        return null;
                    }
                    request = new FetchRequest(builder);
                    remoteConfig.listener.onCacheMiss(this.dataId);
                } else {
                    FetchRequest builder = new FetchRequest();
                    builder.version = stored.version;
                    builder.payload = stored.payload;
                    Map extras = stored.extras;
                    // Extras are passed as a read-only view, so the request cannot change the
                    // stored map through it.
                    builder.extras = extras == null ? null : Collections.unmodifiableMap(extras);
                    builder.environment = remoteConfig.noOpListener;
                    builder.interceptors.addAll(remoteConfig.interceptors);
                    if (builder.environment == null) {
                        ValidationErrors.raise("environment is required");
                        return null;
                    }
                    request = new FetchRequest(builder);
                    // Cache validity is reported only when stored data exists; a miss reports
                    // onCacheMiss instead.
                    validateCache();
                }
                // The refresh is queued, not awaited, so the caller gets the stored data even if
                // the fetch later fails.
                this.executor.execute(new FetchRunnable(this, request, 1));
                return stored;
            default:
                // Wait for the fetch first, falling back to stored data.
                DataId dataId = this.dataId;
                // The task shares the single thread, so it may queue behind an earlier fetch from
                // this instance and use up part of the wait.
                Future future = this.executor.submit(new FetchTask(this, 1));
                DataListener dataListener = this.config.listener;
                CachedData cachedData = null;
                boolean interrupted = false;
                try {
                    // Waits up to FETCH_WAIT_MS for the fetch. If it has not finished by then,
                    // onTimeout fires and storage is used. A null result is no success.
                    cachedData = (CachedData) future.get(FETCH_WAIT_MS, TimeUnit.MILLISECONDS);
                    if (cachedData != null) {
                        dataListener.onSuccess(dataId);
                    }
                } catch (InterruptedException e) {
                    interrupted = true;
                } catch (TimeoutException ignored) {
                    dataListener.onTimeout(dataId);
                } catch (ExecutionException ignored) {
                }
                // An ExecutionException also leaves cachedData null, so a failed fetch falls back
                // to storage as a timeout does, but without onTimeout.
                if (cachedData == null) {
                    cachedData = ((DataStorage) this.repository.dataStorage).load(this.dataId);
                    if (cachedData == null) {
                        cachedData = new CachedData(new DataBuilder(22));
                        dataListener.onCacheMiss(dataId);
                    } else {
                        validateCache();
                    }
                }
                // The interrupt is kept for the caller, and set again only after the storage
                // read, which an interrupted thread could not do.
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                return cachedData;
        }
    }
}
