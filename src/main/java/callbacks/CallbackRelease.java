/*
 * invoke picks a CameraManager from owner according to kind, unregisters the stored availability
 * callback from it and returns Unit.
 */
package callbacks;

import android.hardware.camera2.CameraManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import pipe.CameraAvailabilityMonitor;

/** Unregisters an availability callback: kinds 5 and 7 from a CameraManager, 6 from a monitor's manager. */
public final class CallbackRelease implements Function0<Unit> {
    public final Object owner;
    public final CameraManager.AvailabilityCallback callback;
    public final int kind;

    public CallbackRelease(Object owner, CameraManager.AvailabilityCallback callback, int kind) {
        this.owner = owner;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        // Only kind 6 reaches the manager through a CameraAvailabilityMonitor; every other kind,
        // not just 5 and 7, casts owner straight to CameraManager, so an owner of another type
        // throws ClassCastException.
        CameraManager manager = kind == 6 ? ((CameraAvailabilityMonitor) owner).cameraManager : (CameraManager) owner;
        manager.unregisterAvailabilityCallback(callback);
        return Unit.INSTANCE;
    }
}
