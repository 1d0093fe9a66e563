/*
 * An immutable pair of a host string and an int kind.
 */
package storage;

public final class HostSource {
    public final String host;
    public final int kind;

    public HostSource(String host, int kind) {
        this.host = host;
        this.kind = kind;
    }
}
