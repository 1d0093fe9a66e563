/*
 * Holds one partial wake lock and switches it on or off through update.
 */
package locks;

import android.content.Context;
import android.os.PowerManager;

public final class WakeLockAccess {
    public final PowerManager.WakeLock wakeLock;

    public WakeLockAccess(Context context) {
        wakeLock = ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager");
        // Not reference counted, so one release undoes any number of acquires: update(true) twice,
        // then update(false), leaves the lock released.
        wakeLock.setReferenceCounted(false);
    }

    public final synchronized void update(boolean stayAwake) {
        if (stayAwake) {
            wakeLock.acquire();
        } else {
            wakeLock.release();
        }
    }
}
