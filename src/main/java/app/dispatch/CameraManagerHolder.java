/*
 * Wraps one CameraOpener, fixed at construction in the final field manager.
 */
package app.dispatch;

import pipe.CameraOpener;

public final class CameraManagerHolder {
    public final CameraOpener manager;

    public CameraManagerHolder(CameraOpener manager) {
        this.manager = manager;
    }
}
