package video;

import core.StateToken;

public final class StreamController {
    public final Runnable onRefresh;
    public StateToken activeToken = new StateToken();

    public StreamController(Runnable onRefresh) {
        this.onRefresh = onRefresh;
    }

    /** A refresh starts a new token, so tasks queued for the old one do nothing. */
    public void refresh() {
        activeToken = new StateToken();
        onRefresh.run();
    }
}
