package setup;

/**
 * The fields RemoteConfig is built from; RemoteConfig casts each one.
 */
public final class ConfigBuilder {
    public Object appId;
    public Object interceptors;
    public Object listener;
    public int cacheTtlMinutes;
    public Object noOpListener;
    public Object fetchMode;
    public Object storage;
    public Object networkClient;
    public Object httpClient;
    public Object deviceIdProvider;
}
