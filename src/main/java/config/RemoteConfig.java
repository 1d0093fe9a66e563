/*
 * Settings read once from a ConfigBuilder: app id, interceptors, listener, cache lifetime, fetch
 * mode, storage and clients. Each builder field is cast to its declared type, and the interceptor
 * list is kept by reference, so builder changes show through.
 */
package config;

import http.HttpClient;
import network.NetworkClient;
import setup.ConfigBuilder;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class RemoteConfig {
    /**
     * 1440, the number of minutes in one day.
     */
    public static final int MINUTES_PER_DAY = (int) TimeUnit.DAYS.toMinutes(1);
    public final String appId;
    public final ArrayList interceptors;
    public final DataListener listener;
    /**
     * validateCache uses this as the age limit, in minutes, that stored data may reach and still
     * be valid.
     */
    public final int cacheTtlMinutes;
    public final NoOpListener noOpListener;
    public final FetchMode fetchMode;
    public final persistence.Storage storage;
    public final NetworkClient networkClient;
    public final HttpClient httpClient;
    /**
     * Starts empty; the constructor never fills it from the builder.
     */
    public final ArrayList conditions = new ArrayList();
    public final Object deviceIdProvider;

    public RemoteConfig(ConfigBuilder builder) {
        this.appId = (String) builder.appId;
        this.interceptors = (ArrayList) builder.interceptors;
        this.listener = (DataListener) builder.listener;
        this.cacheTtlMinutes = builder.cacheTtlMinutes;
        this.noOpListener = (NoOpListener) builder.noOpListener;
        this.fetchMode = (FetchMode) builder.fetchMode;
        this.storage = (persistence.Storage) builder.storage;
        this.networkClient = (NetworkClient) builder.networkClient;
        this.httpClient = (HttpClient) builder.httpClient;
        this.deviceIdProvider = builder.deviceIdProvider;
    }
}
