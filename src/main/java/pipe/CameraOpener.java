/*
 * Keeps the CameraManager and Handler fixed, so that callers pass only a camera id and a
 * CameraStateListener.
 */
package pipe;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

/** Opens cameras through the system's CameraManager; callbacks run on handler. */
public final class CameraOpener {
    public final CameraManager cameraManager;
    public final Handler handler;

    public CameraOpener(CameraManager cameraManager, Handler handler) {
        this.cameraManager = cameraManager;
        this.handler = handler;
    }

    public void openCamera(String cameraId, CameraStateListener listener) throws CameraAccessException {
        // The open result arrives later on the listener through handler, while access failures are
        // thrown here as CameraAccessException.
        cameraManager.openCamera(cameraId, listener, handler);
    }
}
