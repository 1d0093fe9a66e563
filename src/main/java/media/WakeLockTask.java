package media;

import java.util.concurrent.atomic.AtomicBoolean;

import locks.WakeLockAccess;

public final class WakeLockTask implements Runnable {
    public final int kind;
    public final WakeLockAccess access;
    public final AtomicBoolean stayAwake;

    public WakeLockTask(WakeLockAccess access, AtomicBoolean stayAwake, int kind) {
        this.kind = kind;
        this.access = access;
        this.stayAwake = stayAwake;
    }

    @Override
    public final void run() {
        // Kind 0: holds the wake lock while the flag is set, else releases it.
        access.update(stayAwake.get());
    }
}
