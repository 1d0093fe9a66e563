/*
 * Carries the context, HTTP client, data listener, coroutine scope and refresh interval in hours
 * that the remote config is set up from. All of them are final.
 */
package pushconfig;

import android.content.Context;

import config.DataListener;
import http.HttpClient;
import kotlinx.coroutines.CoroutineScope;

/** What the push SDK's remote config starts from (PushSuspendTask id 3); the refresh runs in scope. */
public final class RemoteConfigInitializer {
    public final Context context;
    public final HttpClient httpClient;
    public final DataListener tracker;
    public final CoroutineScope scope;
    public final int refreshHours;

    public RemoteConfigInitializer(Context context, HttpClient httpClient, DataListener tracker, CoroutineScope scope, int refreshHours) {
        this.context = context;
        this.httpClient = httpClient;
        this.tracker = tracker;
        this.scope = scope;
        this.refreshHours = refreshHours;
    }

    /**
     * A static accessor that returns refreshHours boxed as an Integer inside an Object.
     */
    public static Object readRefreshHours(RemoteConfigInitializer initializer) {
        return initializer.refreshHours;
    }
}
