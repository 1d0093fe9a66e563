package sharerequest;

/** One share call: the engine's callback and the share's state. */
public final class ShareRequest {
    public final Object callback;
    public final Object state;

    public ShareRequest(Object callback, Object state) {
        this.callback = callback;
        this.state = state;
    }
}
