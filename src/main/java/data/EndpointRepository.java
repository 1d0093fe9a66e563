/*
 * Bundles the dependencies it is constructed with into public final fields; the constructor only
 * assigns them, in parameter order, and neither checks them for null nor calls into any of them.
 */
package data;

import client.PushClient;

import clientid.ClientIdSource;

import functions.SdkFunction;

import monitor.NetworkStateSource;

import platform.PlatformSource;

import repository.PushRepository;

import storage.DualStore;

public final class EndpointRepository {
    /**
     * Named packageSource but typed PlatformSource, the same type LifecycleRepository and
     * TokenStoreRepository hold.
     */
    public final PlatformSource packageSource;
    public final ClientIdSource clientIdSource;
    public final DualStore stores;
    public final PushClient pushClient;
    public final NetworkStateSource stateSource;
    /**
     * An ArityLambda that carries a captured value and an integer kind.
     */
    public final SdkFunction function;
    public final PushRepository pushRepository;

    public EndpointRepository(PlatformSource packageSource, ClientIdSource clientIdSource, DualStore stores,
            PushClient pushClient, NetworkStateSource stateSource, SdkFunction function,
            PushRepository pushRepository) {
        this.packageSource = packageSource;
        this.clientIdSource = clientIdSource;
        this.stores = stores;
        this.pushClient = pushClient;
        this.stateSource = stateSource;
        this.function = function;
        this.pushRepository = pushRepository;
    }
}
