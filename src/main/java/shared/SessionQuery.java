package shared;

import graph.SessionConfig;

/** Asks whether a session of this config is supported. */
public final class SessionQuery {
    public final SessionConfig config;

    public SessionQuery(SessionConfig config) {
        this.config = config;
    }
}
