package bridge;

import android.content.Context;

import client.PushClient;

import logging.Logger;

/** Built over a push client with its logger, or over the application context. */
public final class ClientBridge {
    public final Object source;
    public final Logger logger;
    public final int kind;

    public ClientBridge(PushClient client, Logger logger) {
        this.source = client;
        this.logger = logger;
        this.kind = 0;
    }

    public ClientBridge(Context context, int kind) {
        this.source = context;
        this.logger = null;
        this.kind = kind;
    }
}
