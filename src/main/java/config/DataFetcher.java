/*
 * Base for loaders that return CachedData for one DataId. That id is built from a fixed HTTPS
 * endpoint and the config's appId. Subclasses implement load. validateCache asks the repository's
 * CacheValidator whether the entry is still within cacheTtlMinutes and passes the answer to the
 * listener. ConfigHolder reads latestRef and cachedData.
 */
package config;

import android.net.Uri;

import cache.CacheValidator;
import repository.DataRepository;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DataFetcher {
    public final DataRepository repository;
    public final RemoteConfig config;
    public final DataId dataId;
    public final AtomicReference latestRef;
    public CachedData cachedData;

    public DataFetcher(DataRepository repository, RemoteConfig remoteConfig) {
        this.repository = repository;
        this.latestRef = new AtomicReference();
        this.config = remoteConfig;
        this.dataId = new DataId(new Uri.Builder().scheme("https").authority("config.example").path("api/v1/omicron/get").toString(), remoteConfig.appId);
    }

    public abstract CachedData load();

    public final void validateCache() {
        RemoteConfig remoteConfig = this.config;
        remoteConfig.listener.onCacheValidity(this.dataId, ((CacheValidator) this.repository.validator).isValid(this.dataId, remoteConfig.cacheTtlMinutes));
    }
}
