/*
 * Wraps three ServiceFactory entries in Lazy holders, so the JSON API config and both token
 * providers are read through getValue.
 */
package app.config;

import lazy.Lazy;

public abstract class LazyServices {
    public static final Lazy jsonApiConfig;
    public static final Lazy tokenService;
    public static final Lazy formTokenProvider;

    static {
        jsonApiConfig = new Lazy(ServiceFactory.JSON_API_CONFIG);
        tokenService = new Lazy(ServiceFactory.TOKEN_PROVIDER);
        formTokenProvider = new Lazy(ServiceFactory.FORM_TOKEN_PROVIDER);
    }
}
