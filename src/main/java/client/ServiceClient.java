/*
 * Bundles a token provider, a config id and a network configuration, all fixed at construction.
 * PushClient has a constructor that takes a service client together with an executor provider.
 */
package client;

import camera.pipeline.NetworkConfig;

import network.TokenProvider;

public final class ServiceClient {
    public final TokenProvider tokenProvider;
    public final String configId;
    public final NetworkConfig networkConfig;

    public ServiceClient(TokenProvider tokenProvider, String configId, NetworkConfig networkConfig) {
        this.tokenProvider = tokenProvider;
        this.configId = configId;
        this.networkConfig = networkConfig;
    }
}
