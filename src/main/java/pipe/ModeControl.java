/*
 * Holds the camera's AE, AF and AWB state, with lock guarding the request counter and the pending
 * callbacks. refresh increments requestId under lock, wraps the new number in a LongHolder and
 * invokes a TaskContinuation directly on the calling thread. fail drains every pending Completer
 * and fails each one with the same error.
 */
package pipe;

import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;

import java.util.ArrayList;
import java.util.List;

import app.tasks.TaskContinuation;
import cameracore.CameraId;
import lang.Done;
import promises.Completer;
import runtime.LongHolder;

/** The camera's AE/AF/AWB settings; refresh submits them (TaskContinuation kind 13). */
public final class ModeControl {
    public final Object lock = new Object();
    public final CameraId camera;
    public final Controller controller;
    public final List<Completer> callbacks = new ArrayList<>();
    public int templateType = CameraDevice.TEMPLATE_PREVIEW;
    /**
     * refresh increments this under lock, so concurrent refreshes each receive a distinct,
     * increasing id.
     */
    public long requestId;
    // Flash modes: 0 auto, 1 on, 2 off.
    public int flashMode = 2;
    public boolean lowLight;
    public Integer aeOverride;
    public Integer afOverride;

    public ModeControl(CameraId camera, Controller controller) {
        this.camera = camera;
        this.controller = controller;
    }

    public void refresh() {
        LongHolder id = new LongHolder();
        synchronized (lock) {
            id.value = ++requestId;
        }
        new TaskContinuation(null, this, id, 13).invokeSuspend(Done.VALUE);
    }

    public void fail(Throwable error) {
        List<Completer> failed;
        synchronized (lock) {
            // The list is copied and cleared under lock, and the callbacks are then failed outside
            // it, so they run without holding lock and anything they add lands in the emptied
            // list, not in this loop.
            failed = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (Completer callback : failed) {
            callback.fail(error);
        }
    }

    /** Low light boost first, then an override, else ON_AUTO_FLASH, ON_ALWAYS_FLASH or ON by the flash mode. */
    public int resolveAeMode(int flashMode, boolean lowLight, Integer aeOverride) {
        // Low light outranks everything else: for example, flashMode 1 with an override of 3 still
        // yields the low-light-boost mode.
        if (lowLight) {
            return CameraMetadata.CONTROL_AE_MODE_ON_LOW_LIGHT_BOOST_BRIGHTNESS_PRIORITY;
        }
        if (aeOverride != null) {
            return aeOverride;
        }
        // Any other flash mode, such as the default 2, gives plain CONTROL_AE_MODE_ON.
        return flashMode == 0 ? CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH
                : flashMode == 1 ? CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH : CameraMetadata.CONTROL_AE_MODE_ON;
    }
}
