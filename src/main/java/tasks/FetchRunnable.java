/*
 * run dispatches on kind, and only kind 1 calls fetch, which carries out one remote-config
 * request. fetch works in a fixed order: onFetchStarted, then the interceptors fill the headers,
 * then the body is built and posted and the status is reported. The response is then stored and
 * its fetch time recorded, and only after that does onSuccess fire. The listener, network client,
 * storage and validator all come from the fetcher's config and repository.
 */
package tasks;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import cache.CacheValidator;

import com.vk.push.core.remote.config.omicron.storage.DataStorage;

import config.CachedData;
import config.DataFetchException;
import config.DataFetcher;
import config.DataId;
import config.DataListener;
import config.RemoteConfig;
import fetch.FetchRequest;
import model.DataBuilder;

public final class FetchRunnable implements Runnable {
    public final DataFetcher fetcher;
    public final FetchRequest request;
    public final int kind;

    public FetchRunnable(DataFetcher fetcher, FetchRequest request, int kind) {
        this.fetcher = fetcher;
        this.request = request;
        this.kind = kind;
    }

    public void run() {
        switch (this.kind) {
            case 1:
                fetch(this.fetcher, this.request);
                return;
            // Any other kind does nothing.
            default:
        }
    }

    /**
     * POSTs {appId, version, payload, extras} to the DataId's URL through the config's client. 200
     * brings new data and 304 keeps the request's own; either is stored under the DataId, its fetch
     * time recorded, and returned. Another status goes to onError, a thrown error to onFailure, and
     * both return null.
     */
    public static CachedData fetch(DataFetcher fetcher, FetchRequest request) {
        DataId dataId = fetcher.dataId;
        RemoteConfig config = fetcher.config;
        DataListener listener = config.listener;
        listener.onFetchStarted(dataId);
        try {
            HashMap<String, String> headers = new HashMap<>();
            // All interceptors write into one shared header map, so on a duplicate key the later
            // interceptor wins.
            for (Object interceptor : request.interceptors) {
                ((Consumer) interceptor).accept(headers);
            }
            JSONObject body = new JSONObject().put("appId", dataId.appId).put("version", request.version).put("payload", request.payload);
            // extras is optional; when it is null the key is left out of the body rather than sent
            // as null.
            if (request.extras != null) {
                body.put("extras", new JSONObject(request.extras));
            }
            HttpURLConnection connection = config.networkClient.post(dataId.url, headers, body.toString());
            int code = connection.getResponseCode();
            listener.onStatusCode(code);
            DataBuilder builder;
            if (code == HttpURLConnection.HTTP_OK) {
                builder = new DataBuilder(new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                // A 304 means the server's copy is unchanged, so the version, payload and extras
                // the request carried are reused as the new data.
                builder = new DataBuilder(0);
                builder.version = request.version;
                builder.payload = request.payload;
                builder.extras = request.extras;
            } else {
                // Example: a 500 status sends an IOException "HTTP 500" to onError. Nothing is
                // stored, and onSuccess is not called.
                listener.onError(dataId, new IOException("HTTP " + code));
                return null;
            }
            HashMap responseHeaders = new HashMap();
            for (String name : connection.getHeaderFields().keySet()) {
                // HttpURLConnection reports the status line under a null key, which is skipped
                // here. For a repeated header, getHeaderField keeps only the last value.
                if (name != null) {
                    responseHeaders.put(name, connection.getHeaderField(name));
                }
            }
            builder.headers = responseHeaders;
            CachedData data = new CachedData(builder);
            ((DataStorage) fetcher.repository.dataStorage).store(dataId, data);
            ((CacheValidator) fetcher.repository.validator).record(dataId);
            listener.onSuccess(dataId);
            return data;
        } catch (IOException | JSONException e) {
            // Only IOException and JSONException are caught here; any other runtime exception
            // propagates out of fetch and out of run.
            listener.onFailure(dataId, new DataFetchException(e));
            return null;
        }
    }
}
