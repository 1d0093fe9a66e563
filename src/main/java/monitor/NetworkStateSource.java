/*
 * Pairs a NetworkMonitor with an integer kind in two final fields; it has no behavior.
 */
package monitor;

import connectivity.NetworkMonitor;

public final class NetworkStateSource {
    public final NetworkMonitor monitor;
    public final int kind;

    public NetworkStateSource(NetworkMonitor monitor, int kind) {
        this.monitor = monitor;
        this.kind = kind;
    }
}
