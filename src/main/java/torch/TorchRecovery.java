package torch;

import shared.TorchControl;

/** Turns the torch off and on again once the jobs that disturbed it have ended (BackgroundTask kind 8). */
public final class TorchRecovery {
    public final TorchControl torchControl;

    public TorchRecovery(TorchControl torchControl) {
        this.torchControl = torchControl;
    }
}
