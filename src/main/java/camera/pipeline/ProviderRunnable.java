/*
 * Completes the given completer with the owner's state when run. The state is read at run time,
 * not at construction, so the completer gets whatever the provider holds on the executing thread.
 * run does not branch on the stored kind.
 */
package camera.pipeline;

import futures.ResultCompleter;

public final class ProviderRunnable implements Runnable {
    public final int kind;
    public final CameraStateProvider owner;
    public final ResultCompleter completer;

    public ProviderRunnable(CameraStateProvider owner, ResultCompleter completer, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.completer = completer;
    }

    @Override
    public final void run() {
        // Kind 0: fetchData's completer gets the provider's current state.
        completer.set(owner.state);
    }
}
