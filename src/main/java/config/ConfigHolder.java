/*
 * Shared singleton that returns the fetcher's latest data under a lock. It throws
 * IllegalStateException when no fetcher is set, or when the fetcher's cachedData is still null.
 */
package config;

public final class ConfigHolder {

    public static final ConfigHolder INSTANCE = new ConfigHolder();
    public volatile DataFetcher fetcher;

    public final synchronized CachedData getLatestData() {
        if (this.fetcher != null) {
            DataFetcher dataFetcher = this.fetcher;
            if (dataFetcher.cachedData != null) {
                return (CachedData) dataFetcher.latestRef.get();
            }
            throw new IllegalStateException("init() must be called before any access to logic");
        }
        throw new IllegalStateException("Trying to access latest data before method 'init' called");
    }
}
