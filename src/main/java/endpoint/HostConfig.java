package endpoint;

/** The scheme and host of the push API. */
public final class HostConfig {
    public final String scheme;
    public final String host;

    public HostConfig(String scheme, String host) {
        this.scheme = scheme;
        this.host = host;
    }
}
