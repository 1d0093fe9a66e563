/*
 * Callbacks for load events and log output. In the fetchers here, onCacheMiss, onCacheValidity,
 * onSuccess and onTimeout are called on RemoteConfig.listener.
 */
package config;

public interface DataListener {
    void onEmptyUrl(String message);

    void onCacheMiss(DataId dataId);

    void onRetry(DataId dataId, int attempt);

    void onTimeout(DataId dataId);

    void onCacheValidity(DataId dataId, boolean valid);

    void onFetchStarted(DataId dataId);

    void onSuccess(DataId dataId);

    void onCacheHit(DataId dataId);

    void onError(DataId dataId, Throwable error);

    void onFailure(DataId dataId, DataFetchException dataFetchException);

    void onLogError(String message, Throwable error);

    void onCancelled(DataId dataId);

    void onStatusCode(int code);

    void onException(Throwable error);

    void onMessage(String message);
}
