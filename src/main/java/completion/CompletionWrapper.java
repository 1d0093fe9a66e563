/*
 * Holds a Completer fixed at construction and has no behaviour of its own.
 */
package completion;

public final class CompletionWrapper {
    public final Completer completer;

    public CompletionWrapper(Completer completer) {
        this.completer = completer;
    }
}
