package client;

import executor.ExecutorProvider;

import host.HostManager;

import network.TokenProvider;

import options.ClientOptions;

/** A client over a transport (service client, host manager or token provider) and its executor or options. */
public final class PushClient {
    public final Object transport;
    public final Object settings;

    public PushClient(ServiceClient transport, ExecutorProvider executorProvider) {
        this.transport = transport;
        this.settings = executorProvider;
    }

    public PushClient(HostManager transport, ExecutorProvider executorProvider) {
        this.transport = transport;
        this.settings = executorProvider;
    }

    public PushClient(TokenProvider transport, ClientOptions options) {
        this.transport = transport;
        this.settings = options;
    }
}
