/*
 * A DataListener whose callbacks all do nothing, shared through INSTANCE. RemoteConfig keeps one
 * as noOpListener, and AsyncFetcher sets it as a fetch request's environment. A null value there
 * makes that load fail validation.
 */
package config;

public final class NoOpListener implements DataListener {

    /**
     * A single shared instance works because the listener keeps no state.
     */
    public static final NoOpListener INSTANCE = new NoOpListener();

    public void onCacheMiss(DataId dataId) {
    }

    public void onCacheHit(DataId dataId) {
    }

    public void onCacheValidity(DataId dataId, boolean valid) {
    }

    public void onFetchStarted(DataId dataId) {
    }

    public void onRetry(DataId dataId, int attempt) {
    }

    public void onFailure(DataId dataId, DataFetchException dataFetchException) {
    }

    public void onSuccess(DataId dataId) {
    }

    public void onError(DataId dataId, Throwable error) {
    }

    public void onTimeout(DataId dataId) {
    }

    public void onEmptyUrl(String message) {
    }

    public void onLogError(String message, Throwable error) {
    }

    public void onCancelled(DataId dataId) {
    }

    public void onStatusCode(int code) {
    }

    public void onException(Throwable error) {
    }

    public void onMessage(String message) {
    }
}
