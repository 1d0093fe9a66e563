/*
 * Loads data from storage alone, with no fetch. A stored entry is returned after its validity is
 * reported; a miss returns an empty CachedData and calls onCacheMiss.
 */
package config;

import com.vk.push.core.remote.config.omicron.storage.DataStorage;

import model.DataBuilder;
import repository.DataRepository;

public final class SyncFetcher extends DataFetcher {

    public SyncFetcher(DataRepository repository, RemoteConfig remoteConfig) {
        super(repository, remoteConfig);
    }

    public final CachedData load() {
        CachedData cachedData;
        CachedData stored = ((DataStorage) this.repository.dataStorage).load(this.dataId);
        if (stored == null) {
            cachedData = new CachedData(new DataBuilder(22));
            this.config.listener.onCacheMiss(this.dataId);
        } else {
            cachedData = stored;
            validateCache();
        }
        return cachedData;
    }
}
