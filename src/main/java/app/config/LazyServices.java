package app.config;

import lazy.Lazy;

public abstract class LazyServices {
    public static final Lazy primaryService;
    public static final Lazy tokenService;
    public static final Lazy dispatcherService;

    static {
        ServiceFactory jsonRequest = ServiceFactory.JSON_REQUEST;
        primaryService = new Lazy(jsonRequest);
        ServiceFactory requestClient = ServiceFactory.REQUEST_CLIENT;
        tokenService = new Lazy(requestClient);
        ServiceFactory formRequest = ServiceFactory.FORM_REQUEST;
        dispatcherService = new Lazy(formRequest);
    }
}
