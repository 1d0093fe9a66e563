package app.tasks;

import endpoint.HostConfig;

import http.HttpClient;

/** The push API as BackgroundTask kind 7 reaches it: its host and the client requests go through. */
public final class PushRepository {
    public final HostConfig hostConfig;
    public final HttpClient httpClient;

    public PushRepository(HostConfig hostConfig, HttpClient httpClient) {
        this.hostConfig = hostConfig;
        this.httpClient = httpClient;
    }
}
