/*
 * Keeps a client bridge and an executor provider together, both fixed at construction.
 */
package host;

import bridge.ClientBridge;

import executor.ExecutorProvider;

public final class HostManager {
    public final ClientBridge bridge;
    public final ExecutorProvider executorProvider;

    public HostManager(ClientBridge bridge, ExecutorProvider executorProvider) {
        this.bridge = bridge;
        this.executorProvider = executorProvider;
    }
}
