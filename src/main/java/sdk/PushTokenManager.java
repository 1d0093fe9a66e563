/*
 * Gathers what push token handling works from: a token function, two push clients, a client
 * bridge, the client-id and token-registration use cases, the push repository, the region provider
 * and the endpoint repository. The constructor only stores them, and every field is final, so the
 * set cannot change after construction.
 */
package sdk;

import bridge.ClientBridge;

import client.PushClient;

import data.EndpointRepository;

import functions.SdkFunction;

import region.RegionProvider;

import registration.RegisterPushTokenUseCase;

import repository.PushRepository;

import usecase.GetClientIdUseCase;

public final class PushTokenManager {
    public final SdkFunction tokenFunction;
    public final PushClient pushClient;
    public final ClientBridge clientBridge;
    public final GetClientIdUseCase getClientIdUseCase;
    public final RegisterPushTokenUseCase registerUseCase;
    /**
     * A second PushClient, held apart from pushClient; the two may be different instances.
     */
    public final PushClient hostClient;
    public final PushRepository pushRepository;
    public final RegionProvider regionProvider;
    public final EndpointRepository endpointRepository;

    public PushTokenManager(SdkFunction tokenFunction, PushClient pushClient, ClientBridge clientBridge,
            GetClientIdUseCase getClientIdUseCase, RegisterPushTokenUseCase registerUseCase, PushClient hostClient,
            PushRepository pushRepository, RegionProvider regionProvider, EndpointRepository endpointRepository) {
        this.tokenFunction = tokenFunction;
        this.pushClient = pushClient;
        this.clientBridge = clientBridge;
        this.getClientIdUseCase = getClientIdUseCase;
        this.registerUseCase = registerUseCase;
        this.hostClient = hostClient;
        this.pushRepository = pushRepository;
        this.regionProvider = regionProvider;
        this.endpointRepository = endpointRepository;
    }
}
