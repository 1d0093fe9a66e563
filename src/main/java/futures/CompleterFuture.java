package futures;

// The future a ResultCompleter completes.
public final class CompleterFuture extends ResultSlot {
    public final ResultCompleter completer;

    public CompleterFuture(ResultCompleter completer) {
        this.completer = completer;
    }
}
