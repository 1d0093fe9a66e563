/*
 * Reads config once, at class initialisation, so the configured logger, or a default one if config
 * is still unset then, stays fixed. It also wraps PUSH_TOKEN_MANAGER in a Lazy.
 */
package app.config;

import lazy.Lazy;

import logging.DefaultLogger;
import logging.Logger;

import sdk.SdkConfig;

public abstract class SdkHolder {
    public static final Logger sdkLogger;
    public static final Lazy pushTokenManager;

    static {
        SdkConfig config = ConfigHolder.config;
        sdkLogger = config != null ? config.logger : new DefaultLogger("VkpnsClientSdk", 0);
        pushTokenManager = new Lazy(ServiceFactory.PUSH_TOKEN_MANAGER);
    }
}
