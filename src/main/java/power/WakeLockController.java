/*
 * Keeps a WakeLockAccess, the same type whose update WakeLockTask calls.
 */
package power;

import locks.WakeLockAccess;

public final class WakeLockController {
    public final WakeLockAccess lockAccess;

    public WakeLockController(WakeLockAccess lockAccess) {
        this.lockAccess = lockAccess;
    }
}
