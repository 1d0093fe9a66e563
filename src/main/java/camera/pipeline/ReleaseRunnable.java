/*
 * Runs a deferred action on an encoder listener. Kind 0 only checks that the target is not null,
 * and any other kind calls onStopped.
 */
package camera.pipeline;

public final class ReleaseRunnable implements Runnable {
    public final int kind;
    public final EncoderListener target;

    public ReleaseRunnable(EncoderListener target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                this.target.getClass();
                break;
            }
            default: {
                this.target.onStopped();
                break;
            }
        }
    }
}
