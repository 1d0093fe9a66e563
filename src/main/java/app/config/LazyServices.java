package app.config;

import lazy.Lazy;

public abstract class LazyServices {
    public static final Lazy primaryService;
    public static final Lazy tokenService;
    public static final Lazy dispatcherService;

    static {
        ServiceFactory jsonRequest = ServiceFactory.JSON_API_CONFIG;
        primaryService = new Lazy(jsonRequest);
        ServiceFactory requestClient = ServiceFactory.TOKEN_PROVIDER;
        tokenService = new Lazy(requestClient);
        ServiceFactory formRequest = ServiceFactory.FORM_TOKEN_PROVIDER;
        dispatcherService = new Lazy(formRequest);
    }
}
