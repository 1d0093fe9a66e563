package pipe;

import android.hardware.camera2.CameraDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A camera's state: the open device, and the errors reported for it (the device's own and the opener's). */
public class CameraStateListener extends CameraDevice.StateCallback {
    public volatile CameraDevice device;
    public final List<CameraErrorEvent> errors = new CopyOnWriteArrayList<>();

    public void reportError(CameraDevice device, CameraErrorEvent event) {
        errors.add(event);
    }

    @Override
    public void onOpened(CameraDevice camera) {
        device = camera;
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
        camera.close();
        device = null;
    }

    @Override
    public void onError(CameraDevice camera, int error) {
        reportError(camera, new CameraErrorEvent(ErrorSource.CAMERA2_DEVICE, new pipeutil.CameraErrorCode(error), null, 0));
        onDisconnected(camera);
    }
}
