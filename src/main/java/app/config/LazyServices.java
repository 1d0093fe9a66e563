package app.config;

import lazy.Lazy;

public abstract class LazyServices {
    public static final Lazy primaryService;
    public static final Lazy tokenService;
    public static final Lazy dispatcherService;

    static {
        primaryService = new Lazy(ServiceFactory.JSON_API_CONFIG);
        tokenService = new Lazy(ServiceFactory.TOKEN_PROVIDER);
        dispatcherService = new Lazy(ServiceFactory.FORM_TOKEN_PROVIDER);
    }
}
