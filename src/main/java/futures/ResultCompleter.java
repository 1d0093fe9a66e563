package futures;

// Completes its future once; tag names what the future is for.
public final class ResultCompleter {
    public Object tag;
    public CompleterFuture future;
    public ResultSlot pending;

    public final boolean set(Object value) {
        return future.set(value);
    }

    public final boolean setException(Throwable e) {
        return future.fail(e);
    }
}
