package hosts;

import android.content.Context;

/** Looks once for the installed host apps among the store's packages and hands what it finds to the listener. */
public final class HostScanner {
    public final HostStore store;
    public final Environment environment;
    public final HostStore listener;

    public HostScanner(HostStore store, Context services) {
        this.store = store;
        this.environment = new Environment(services);
        this.listener = store;
    }

    public static final class Environment {
        public final Context services;

        Environment(Context services) {
            this.services = services;
        }
    }
}
